/*
 * One static setter that writes a ConversationRepository into the public field of a given
 * MainActivity instance.
 */
package app.ui.injection;

import g.a;

import app.config.data.repository.conversations.ConversationRepository;

import uk.co.valroro.activity.MainActivity;

public final class MainActivityMembersInjector implements a<MainActivity> {
  public static void injectConversationRepository(MainActivity instance,
      ConversationRepository conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }
}
