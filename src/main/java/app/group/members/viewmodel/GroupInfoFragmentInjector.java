/*
 * Sets each dependency of a GroupInfoFragment by writing straight into its fields, with one static
 * method per field. Each method stores its argument as given, with no null check and no return
 * value, and a second call replaces the earlier value.
 */
package app.group.members.viewmodel;

import app.events.ResourceStrings;
import app.members.impl.MembersRepository;

import app.analytics.events.AnalyticsEvents;
import app.client.core.data.source.common.events.AppEventBus;
import app.client.core.data.source.repository.groups.GroupsRepository;
import app.members.filters.FiltersDataSource;

import uk.co.valroro.domain.groupInfo.GroupInfoFragment;

/**
 * Every target field lives in another package, so each one must stay public for these assignments
 * to compile.
 */
public final class GroupInfoFragmentInjector implements g.a<GroupInfoFragment> {
    public static void injectDiscipleEventBus(final GroupInfoFragment instance, final AppEventBus discipleEventBus) {
        instance.discipleEventBus = discipleEventBus;
    }

    public static void injectFiltersDataSource(final GroupInfoFragment instance, final FiltersDataSource filtersDataSource) {
        instance.filtersDataSource = filtersDataSource;
    }

    public static void injectGroupsRepository(final GroupInfoFragment instance, final GroupsRepository groupsRepository) {
        instance.groupsRepository = groupsRepository;
    }

    public static void injectMembersRepository(final GroupInfoFragment instance, final MembersRepository membersRepository) {
        instance.membersRepository = membersRepository;
    }

    /**
     * The analytics events object is stored in the field named postTracker.
     */
    public static void injectPostTracker(final GroupInfoFragment instance, final AnalyticsEvents postTracker) {
        instance.postTracker = postTracker;
    }

    public static void injectResourceStrings(final GroupInfoFragment instance, final ResourceStrings resourceStrings) {
        instance.resourceStrings = resourceStrings;
    }
}
