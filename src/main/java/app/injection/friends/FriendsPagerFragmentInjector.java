/*
 * Gives a FriendsPagerFragment its friend account repository, friend requests repository and
 * tracker by writing each one straight into the matching field. Nothing is validated, so a null
 * argument is stored as null, and each method writes only its own field.
 */
package app.injection.friends;

import app.mobile.common.layers.domain.services.friendaccount.FriendAccountRepository;
import app.mobile.client.domain.core.data.friends.FriendRequestsRepository;
import app.main.core.data.layer.repository.friends.FriendsTracker;

import uk.co.valroro.domain.friendsandfollowers.FriendsPagerFragment;

public final class FriendsPagerFragmentInjector implements g.a<FriendsPagerFragment> {
     public static void injectFriendAccountRepository(final FriendsPagerFragment instance, final FriendAccountRepository friendAccountRepository) {
          instance.friendAccountRepository = friendAccountRepository;
     }

     public static void injectFriendRequestsRepository(final FriendsPagerFragment instance, final FriendRequestsRepository friendRequestsRepository) {
          instance.friendRequestsRepository = friendRequestsRepository;
     }

     /**
      * Stores into the friendsTracker field even though the method name is shorter.
      */
     public static void injectTracker(final FriendsPagerFragment instance, final FriendsTracker friendsTracker) {
          instance.friendsTracker = friendsTracker;
     }
}
