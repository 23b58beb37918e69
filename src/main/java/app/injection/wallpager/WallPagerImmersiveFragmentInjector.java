package app.injection.wallpager;

import app.client.core.data.source.repository.groups.GroupsRepository;
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository;
import app.posts.PostDraftStore;
import app.main.core.data.layer.repository.wall.WallPagerDelegate;

import uk.co.valroro.domain.wall.immersive.WallPagerImmersiveFragment;

/**
 * Static setters write each field directly from another package, so those fields must stay public.
 */
public final class WallPagerImmersiveFragmentInjector implements g.a<WallPagerImmersiveFragment> {
     public static void injectGroupsRepository(final WallPagerImmersiveFragment document, final GroupsRepository dataStore) {
          document.groupsRepository = dataStore;
     }

     /**
      * Sets hashtagsRepository, not a view model; the method name does not match the field.
      */
     public static void injectViewModel(final WallPagerImmersiveFragment document, final HashtagsRepository coordinator) {
          document.hashtagsRepository = coordinator;
     }

     public static void injectDelegate(final WallPagerImmersiveFragment document, final WallPagerDelegate state) {
          document.wallPagerDelegate = state;
     }

     public static void injectLoader(final WallPagerImmersiveFragment document, final PostDraftStore post) {
          document.postDraftStore = post;
     }
}
