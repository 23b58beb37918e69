package app.ui.injection;

import g.a;

import app.config.data.repository.conversations.ConversationRepository;

import uk.co.valroro.activity.MainActivity;

/**
 * Despite the parameter name, the value stored is a ConversationRepository.
 */
public final class MainActivityMembersInjector implements a<MainActivity> {
  public static void injectMainPresenter(MainActivity instance,
      ConversationRepository aMainPresenter) {
    instance.conversationRepository = aMainPresenter;
  }
}
