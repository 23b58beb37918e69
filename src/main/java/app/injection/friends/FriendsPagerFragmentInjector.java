package app.injection.friends;

import app.mobile.common.layers.domain.services.friendaccount.FriendAccountRepository;
import app.mobile.client.domain.core.data.friends.FriendRequestsRepository;
import app.main.core.data.layer.repository.friends.FriendsTracker;

import uk.co.valroro.domain.friendsandfollowers.FriendsPagerFragment;

public final class FriendsPagerFragmentInjector implements g.a<FriendsPagerFragment> {
     /**
      * Method names here do not track the fields: injectPresenter sets friendAccountRepository and
      * injectNavigator sets friendRequestsRepository.
      */
     public static void injectPresenter(final FriendsPagerFragment document, final FriendAccountRepository activity) {
          document.friendAccountRepository = activity;
     }

     public static void injectNavigator(final FriendsPagerFragment document, final FriendRequestsRepository conversationBasedController) {
          document.friendRequestsRepository = conversationBasedController;
     }

     /**
      * Fields are assigned from another package, so they must stay public.
      */
     public static void injectTracker(final FriendsPagerFragment document, final FriendsTracker friendsTracker) {
          document.friendsTracker = friendsTracker;
     }
}
