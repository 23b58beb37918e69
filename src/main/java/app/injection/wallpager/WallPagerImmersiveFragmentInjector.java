/*
 * Writes four dependencies into a WallPagerImmersiveFragment: the groups and hashtags
 * repositories, a wall pager delegate and a post draft store. Each static method assigns one field
 * directly with no checks, so calling them in any order gives the same end state.
 */
package app.injection.wallpager;

import app.client.core.data.source.repository.groups.GroupsRepository;
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository;
import app.posts.PostDraftStore;
import app.main.core.data.layer.repository.wall.WallPagerDelegate;

import uk.co.valroro.domain.wall.immersive.WallPagerImmersiveFragment;

public final class WallPagerImmersiveFragmentInjector implements g.a<WallPagerImmersiveFragment> {
     public static void injectGroupsRepository(final WallPagerImmersiveFragment instance, final GroupsRepository groupsRepository) {
          instance.groupsRepository = groupsRepository;
     }

     public static void injectHashtagsRepository(final WallPagerImmersiveFragment instance, final HashtagsRepository hashtagsRepository) {
          instance.hashtagsRepository = hashtagsRepository;
     }

     /**
      * The delegate goes into the wallPagerDelegate field, which must be public because the
      * fragment sits in another package.
      */
     public static void injectDelegate(final WallPagerImmersiveFragment instance, final WallPagerDelegate wallPagerDelegate) {
          instance.wallPagerDelegate = wallPagerDelegate;
     }

     public static void injectPostDraftStore(final WallPagerImmersiveFragment instance, final PostDraftStore postDraftStore) {
          instance.postDraftStore = postDraftStore;
     }
}
