/*
 * Binds LiveChatViewModel's LiveData to the chat layout. The message list feeds a
 * ChatMessageAdapter, the input text is written into the EditText, and the send button passes the
 * typed text to messageInput.send. Every observer uses the view's lifecycle owner, so a recreated
 * view registers fresh ones. The view model is built by a factory from the injected repositories,
 * so inject must run before viewModel is first read.
 */
package uk.co.valroro.domain.livechat

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.chat.repository.ChatRepository
import app.di.injection.InjectionHelper
import app.livechat.ui.ChatMessageAdapter
import app.livechat.ui.LiveChatViewModel
import app.subscription.SubscriptionRepository
import login.vault.AccountRepository
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.common.di.ViewModelFactory
import uk.co.valroro.disciple.core.repository.app.AppRepository

/**
 * The chat of the live stream: its messages, the message input and why nothing can be sent. It
 * follows the stream's chat while its view shows and leaves the chat when the view goes.
 */
class ViewLiveStreamChatFragment : Fragment() {
    lateinit var chatRepository: ChatRepository
    lateinit var subscriptionRepository: SubscriptionRepository
    lateinit var accountRepository: AccountRepository
    lateinit var appRepository: AppRepository
    lateinit var typeface: Typeface

    /**
     * Lazy, and first read in onViewCreated after inject. ViewModelProviders keeps one
     * LiveChatViewModel per fragment, so the factory runs only when none is stored yet.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            LiveChatViewModel(chatRepository, subscriptionRepository, accountRepository, appRepository)
        }).get(LiveChatViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InjectionHelper.component(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter gets the injected typeface plus a bold one derived from it.
        val adapter = ChatMessageAdapter(true, typeface, Typeface.create(typeface, Typeface.BOLD))
        view.findViewById<RecyclerView>(R.id.live_chat_messages).adapter = adapter
        viewModel.messages.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })

        val input = view.findViewById<EditText>(R.id.live_chat_input)
        // Each change replaces whatever the field holds with the view model's text.
        viewModel.messageInput.text.observe(viewLifecycleOwner, Observer { input.setText(it) })
        view.findViewById<View>(R.id.live_chat_send).setOnClickListener { viewModel.messageInput.send(input.text.toString()) }

        // The input's error is a text or a string resource, whichever was set last.
        val status = view.findViewById<TextView>(R.id.live_chat_status)
        // One observer serves both sources and reads their current values rather than the emitted
        // one. A non-null errorText always wins over errorRes, and when both are null the status
        // is cleared.
        val showStatus = Observer<Any?> {
            status.text = viewModel.messageInput.errorText.value ?: viewModel.messageInput.errorRes.value?.let(::getString)
        }
        viewModel.messageInput.errorText.observe(viewLifecycleOwner, showStatus)
        viewModel.messageInput.errorRes.observe(viewLifecycleOwner, showStatus)

        // Called after the observers are attached; it is paired with leaveChat in onDestroyView,
        // so each view joins the chat once.
        viewModel.subscribeToChat()
    }

    override fun onDestroyView() {
        // Leaves the chat before the view is torn down.
        viewModel.leaveChat()
        super.onDestroyView()
    }
}
