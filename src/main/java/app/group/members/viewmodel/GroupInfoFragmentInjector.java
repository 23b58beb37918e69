package app.group.members.viewmodel;

import app.events.ResourceStrings;
import app.members.impl.MembersRepository;

import app.analytics.events.AnalyticsEvents;
import app.client.core.data.source.common.events.AppEventBus;
import app.client.core.data.source.repository.groups.GroupsRepository;
import app.members.filters.FiltersDataSource;

import uk.co.valroro.domain.groupInfo.GroupInfoFragment;

public final class GroupInfoFragmentInjector implements g.a<GroupInfoFragment> {
    /**
     * injectDataSource sets the event bus, not a filters source; match setters by field, not name.
     */
    public static void injectDataSource(final GroupInfoFragment document, final AppEventBus source) {
        document.discipleEventBus = source;
    }

    public static void injectPresenter(final GroupInfoFragment document, final FiltersDataSource dataSource) {
        document.filtersDataSource = dataSource;
    }

    public static void injectPagerPresenter(final GroupInfoFragment document, final GroupsRepository groupsRepository) {
        document.groupsRepository = groupsRepository;
    }

    public static void injectNavigator(final GroupInfoFragment document, final MembersRepository helper) {
        document.membersRepository = helper;
    }

    /**
     * AnalyticsEvents lands in postTracker, despite the method and parameter names.
     */
    public static void injectHelper(final GroupInfoFragment document, final AnalyticsEvents keyboardLayoutHelper) {
        document.postTracker = keyboardLayoutHelper;
    }

    /**
     * The ResourceStrings value fills resourceStrings; the parameter name is unrelated.
     */
    public static void injectMemberHelper(final GroupInfoFragment document, final ResourceStrings keyboardLayoutHelper) {
        document.resourceStrings = keyboardLayoutHelper;
    }
}
