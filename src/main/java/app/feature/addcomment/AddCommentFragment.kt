/*
 * Hosts the add-comment screen: it builds an AddCommentViewModel from injected repositories, ties
 * the input widget and message presenter to the view lifecycle, and launches camera, gallery and
 * file-picker intents for attaching media. Picked or captured media comes back through
 * onActivityResult, which hands it to activityResultRouter along with the view model's media sink.
 * A capture stores its output path in that sink before the camera starts. The calls must follow
 * lifecycle order: onCreate injects the lateinit fields that the lazy viewModel needs,
 * onViewCreated sets rootView, and onResume reads it.
 */
package app.feature.addcomment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import uk.co.valroro.kernel.LifecycleScope
import uk.co.valroro.kernel.LifecycleScoped
import uk.co.valroro.kernel.bindEvents
import uk.co.valroro.common.di.ViewModelFactory
import uk.co.valroro.kernel.extensions.componentFor
import app.snackbar.MessagePresenter
import app.ui.dialog.showConfirmDialog
import app.disposal.Trashable
import app.client.core.platform.billing.AndroidBillingRepositoryFactory
import app.events.CachedUriProvider
import app.events.ImagePickerLauncher
import app.media.MediaPicker
import app.picker.result.ActivityResultRouter
import app.analytics.PickRequestCode
import app.platform.core.kernel.eventbus.InAppEvent
import app.platform.core.kernel.eventbus.InAppEventBus
import app.mobile.common.shared.core.util.logging.Logger
import uk.co.valroro.disciple.core.common.rx.DisposableHost
import login.vault.AccountRepository
import uk.co.valroro.disciple.core.repository.comments.CommentsRepository
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache
import app.stickers.StickerPackRepository
import app.platform.core.repository.subscription.BillingRepository
import app.subscription.SubscriptionRepository
import uk.co.valroro.data.core.service.billing.BillingService
import app.util.ViewUtils
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.fragment_add_comment_v2.*
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.precard.PreviewCardRepository2
import uk.co.valroro.model.AssetType
import uk.co.valroro.bildetbandendgb.R

class AddCommentFragment : Fragment(), LifecycleScoped, DisposableHost, CommentInputListener,
    MediaPicker, Trashable {

    /**
     * Backs scopeSubscriptions; the subscriptions that bindEvents makes for LifecycleScope.VIEW,
     * and that disposeScope releases in onDestroyView, are kept here.
     */
    private val scopeDisposables = LinkedHashMap<LifecycleScope, CompositeDisposable>()
    private val messagePresenter by lazy {
        MessagePresenter(requireContext())
    }

    /**
     * Subscriptions made in onStart; onStop clears them, and clear() leaves the composite usable,
     * so the next onStart can add to it again.
     */
    override var trash = CompositeDisposable()

    lateinit var appRepository: AppRepository
    lateinit var activityResultRouter: ActivityResultRouter
    lateinit var billingService: BillingService
    lateinit var subscriptionRepository: SubscriptionRepository
    lateinit var accountRepository: AccountRepository
    lateinit var stickersRepository: StickerPackRepository
    lateinit var commentsRepositoryV2: CommentsRepository
    lateinit var previewCardRepository: PreviewCardRepository2
    lateinit var eventBus: InAppEventBus
    lateinit var billingRepositoryFactory: AndroidBillingRepositoryFactory
    lateinit var postsV2Cache: PostsV2Cache

    private var rootView: View? = null
    val resetEditSubject: PublishSubject<Long> = PublishSubject.create()

    /**
     * requireArguments throws if the fragment was built without arguments; newInstance always
     * supplies both keys read here, and a missing ID falls back to 0.
     */
    private val itemId by lazy { requireArguments().getLong("ID", 0L) }
    private val assetTypeLazy by lazy {
        requireArguments().getSerializable("ARG_ASSET_TYPE") as AssetType? ?: AssetType.comments
    }

    /**
     * The factory lambda runs only when no AddCommentViewModel exists yet for this fragment, so
     * the repositories and billing repository are captured once. The first access must come after
     * onCreate has injected them and while an activity is attached.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            AddCommentViewModel(requireContext(),
                itemId,
                assetTypeLazy,
                stickersRepository,
                commentsRepositoryV2,
                appRepository,
                billingService,
                getBillingRepository(),
                subscriptionRepository,
                accountRepository,
                previewCardRepository,
                eventBus,
                postsV2Cache) }
        ).get(AddCommentViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills every lateinit field above; nothing may touch viewModel before this line.
        componentFor(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clearing this flag keeps the window's layout inside the screen bounds while this screen
        // is shown.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        return inflater.inflate(R.layout.fragment_add_comment_v2, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        messagePresenter.stopObservingMessages(viewModel)

        add_comment_input_widget.unsubscribe()

        disposeScope(LifecycleScope.VIEW)
        // Dropped so the view is not held past its destruction; onResume relies on onViewCreated
        // having set it again.
        rootView = null
    }

    override fun onResume() {
        super.onResume()
        activity?.also {
            // The !! assumes onViewCreated ran before this resume, which the fragment lifecycle
            // gives when a view exists.
            viewModel.attachViews(it, rootView!!, requireActivity().supportFragmentManager, add_comment_comment_text)
            viewModel.refresh()

            add_comment_input_widget.attach(it, this)
        }
    }

    override fun onStart() {
        super.onStart()

        // Reset events arrive on the main thread and are forwarded to resetEditSubject until onStop.
        trash.add(
            viewModel.resetEditEvent()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // An error goes to viewModel.onError and ends this subscription, so no
                        // more resets are forwarded until onStop and onStart subscribe again.
                        resetEditSubject.onNext(it)
                    }, viewModel::onError)
        )
    }

    override fun onStop() {
        super.onStop()
        trash.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        messagePresenter.observeMessages(viewLifecycleOwner, viewModel)

        add_comment_input_widget.bindTo(viewLifecycleOwner, viewModel.getMediaSink())

        // Event bus events reach eventBusHandler only while the view exists, because the binding
        // lives in the VIEW scope.
        bindEvents(this, LifecycleScope.VIEW, eventBus.events(), ::eventBusHandler, viewModel)
        rootView = view
    }

    override fun onPause() {
        super.onPause()
        // Tracking is stopped and state saved before the widget detaches, so the saved state
        // reflects the widget as the user left it.
        viewModel.stopTracking()
        viewModel.saveState()
        add_comment_input_widget.detach()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        ImagePickerLauncher().handlePermissionResult(this, requireActivity(), requestCode, permissions, grantResults)
    }

    override fun onActivityResult(originalRequestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(originalRequestCode, resultCode, data)

        val activity = requireActivity()

        // The mask keeps only the low 16 bits of the request code, removing anything the host
        // activity added, e.g. 0x10002 becomes 2, so the router sees the ordinal that was passed
        // to startActivityForResult.
        activityResultRouter.dispatchResult(originalRequestCode and 0xffff, resultCode,
                data, CachedUriProvider(activity), viewModel.getMediaSink()
        )
    }

    override fun pickImage(activity: FragmentActivity) {
        Intent().apply {
            // The wildcard type lets EXTRA_MIME_TYPES narrow the choice to the listed image
            // formats, which include both bitmap spellings.
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES,
                arrayOf("image/x-ms-bmp", "image/gif", "image/jpeg", "image/png", "image/webp", "image/bmp"))
            action = Intent.ACTION_GET_CONTENT
        }.also { intent ->
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PickRequestCode.CHANGE_AVATAR.ordinal)
        }
    }

    // Together with API 23, selects a plain file Uri instead of a FileProvider one for video capture
    private val useFileUriForVideo = true
    /**
     * The capture path is stored in the media sink before the camera starts, so the result handler
     * can find the file. Nothing happens if no app handles video capture or the output file cannot
     * be created.
     */
    override fun captureVideo(activity: Activity) {
        Intent(MediaStore.ACTION_VIDEO_CAPTURE).also { intent ->
            intent.resolveActivity(activity.packageManager)?.also {
                val videoFile: File? = createOutputFile(true)
                // Continue only if the File was successfully created
                videoFile?.also {
                    viewModel.getMediaSink().setCapturePath(videoFile.toString())
                    // On every other API level, or when the field is false, the file is shared
                    // through the app's FileProvider authority.
                    val videoURI = if (useFileUriForVideo && Build.VERSION.SDK_INT == 23) {
                        Uri.parse("file://" + videoFile.toString())
                    } else {
                        FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".provider", videoFile)
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI)
                    // A quality of 1 asks the recorder for its higher quality setting.
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                    ImagePickerLauncher().grantUriPermissions(activity, intent, videoURI)

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    startActivityForResult(intent, PickRequestCode.PICK_VIDEO.ordinal)
                }
            }
        }
    }

    override fun capturePhoto(activity: Activity) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When the output file cannot be created, the camera still starts, but without
        // EXTRA_OUTPUT.
        takePictureIntent.resolveActivity(activity.packageManager)?.also {
            val photoFile: File? = createOutputFile(false)

            // Continue only if the File was successfully created
            photoFile?.also {
                viewModel.getMediaSink().setCapturePath(photoFile.toString())
                val photoURI = FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".provider", photoFile)
                ImagePickerLauncher().grantUriPermissions(activity, takePictureIntent, photoURI)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            }
            startActivityForResult(takePictureIntent, PickRequestCode.PICK_CAMERA.ordinal)
        }
    }

    override fun pickSingleMedia(activity: FragmentActivity) {
        // This uses the same PICK_MEDIA request code as pickMultipleImages, so both land in the
        // same branch of the result router.
        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).also { intent ->
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)

            startActivityForResult(intent, PickRequestCode.PICK_MEDIA.ordinal)
        }
    }

    override fun pickMultipleImages(activity: FragmentActivity) {
        Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }.also { intent ->
            startActivityForResult(intent, PickRequestCode.PICK_MEDIA.ordinal)
        }
    }

    override fun pickVideo(activity: FragmentActivity) {
        val intent = Intent()
        intent.type = "video/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select Video"), PickRequestCode.PICK_MEDIA_VIDEO.ordinal)
    }

    /**
     * Intentionally empty; nothing here has to be released when the picker's activity detaches.
     */
    override fun onActivityDetached(activity: FragmentActivity) {
    }

    /**
     * Returns true when the back press is consumed here: first by an open panel, which is left as
     * is, then by unsaved input, which asks for confirmation. It returns false only when neither
     * applies, so the caller handles the back press.
     */
    override fun handleBackPress(): Boolean {
        if (isAdded && isVisible && add_comment_input_widget.hasOpenPanel()) {
            return true
        }

        return if (isAdded && isVisible && add_comment_input_widget.hasUnsavedChanges()) {
            confirmCancelEdit()
            true
        } else {
            false
        }
    }

    fun focusCommentInput() {
        add_comment_comment_text.requestFocus()
        ViewUtils.showKeyboard(add_comment_input_widget)
    }

    /**
     * Focuses the input and shows the keyboard before the view model sets up the reply, so the
     * user can type at once.
     */
    override fun replyToComment(parentId: String?, commentId: Long, authorId: Long, author: String) {
        add_comment_comment_text.requestFocus()
        ViewUtils.showKeyboard(add_comment_input_widget)

        viewModel.replyToComment(parentId, commentId, authorId, author)
    }

    override fun postComment(parentId: String?, commentId: String, text: CharSequence?, mentions: List<Long>) {
        add_comment_comment_text.requestFocus()
        ViewUtils.showKeyboard(add_comment_input_widget)

        viewModel.postComment(parentId, commentId, text, mentions)
    }

    /**
     * Only progress events are handled; every other event type is ignored.
     */
    private fun eventBusHandler(event: InAppEvent) {
        when (event) {
            is InAppEvent.Progress -> {
                event.also { event -> showProgress(event) }
            }
        }
    }

    /**
     * The loader container follows isLoading, while the circular bar only gets its progress set
     * and is made visible; it is never hidden here. Either view may be missing from the activity,
     * and then its step is skipped.
     */
    private fun showProgress(event: InAppEvent.Progress) {
        activity?.findViewById<ViewGroup?>(R.id.loader)?.also { container ->
            ViewUtils.setLoaderVisible(container, event.isLoading)
        }

        activity?.findViewById<CircleProgressBar?>(R.id.progress_bar).also {
            it?.progress = event.progress
            if (it?.visibility != View.VISIBLE) {
                it?.visibility = View.VISIBLE
            }
        }
    }

    override val scopeSubscriptions: MutableMap<LifecycleScope, CompositeDisposable>
        get() = scopeDisposables

    fun getBillingRepository(): BillingRepository {
        // Casts the current activity, so this must be called while the fragment is attached. Here
        // that happens when viewModel is first created.
        return billingRepositoryFactory.create(activity as Activity)
    }

    private fun createOutputFile(isVideo: Boolean): File? {
        // Files go into an app folder under the shared Pictures directory, which is created on
        // first use; returns null if it cannot be created.
        val mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ExampleApp")
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Logger.log("MyCameraApp", "failed to create directory")
                return null
            }
        }

        // The name has one-second resolution, e.g. a video becomes VID_ followed by the timestamp
        // and .mp4.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return if (isVideo) {
            File(mediaStorageDir.path + File.separator + "VID_" + timeStamp + ".mp4")
        } else File(mediaStorageDir.path + File.separator + "IMG_" + timeStamp + ".jpg")
    }

    /**
     * Hides the keyboard so the dialog is not covered. Choosing yes resets the widget and then
     * leaves the screen; choosing no keeps the input as it is.
     */
    private fun confirmCancelEdit() {
        ViewUtils.hideKeyboard(this)

        showConfirmDialog(requireActivity(),
                getString(R.string.cancel_post_edit_dialog_title),
                getString(R.string.cancel_post_edit_dialog_text),
                getString(R.string.yes_button),
                getString(R.string.no_button),
                DialogInterface.OnClickListener { _, _ ->
                    add_comment_input_widget.reset()
                    // Posted so the back press runs on a later pass of the main loop, after the
                    // reset and the dialog callback have finished.
                    add_comment_input_widget.post {
                        activity?.onBackPressed()
                    }
                }
        )
    }

    companion object {
        /**
         * Writes the same argument keys that itemId and assetTypeLazy read.
         */
        fun newInstance(id: Long, assetType: AssetType) = AddCommentFragment().apply {
            arguments = Bundle().apply {
                putLong("ID", id)
                putSerializable("ARG_ASSET_TYPE", assetType)
            }
        }
    }
}
