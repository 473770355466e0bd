package com.alrenex.threethings

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.alrenex.etils.OnboardingCounterEtil
import com.alrenex.etils.WidgetEtil
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.QuoteManagerEtil
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.centerX
import com.alrenex.etils.etil.centerY
import com.alrenex.etils.extensions.dimen
import com.alrenex.etils.extensions.stringArray
import com.alrenex.etils.extensions.string
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.threethings.databinding.MainActivityBinding
import com.alrenex.threethings.events.InboxTodoSavePendingEvent
import com.alrenex.threethings.events.TopTodoSavePendingEvent
import com.alrenex.threethings.information_inline_dialog.InformationalInlineDialogHelper
import com.alrenex.threethings.util.AuthUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.smartlook.sdk.smartlook.Smartlook
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.concurrent.TimeUnit

class MainActivity : BaseTodoActivity() {

  lateinit var binding: MainActivityBinding
  lateinit var context: Context

  private lateinit var dayTitleAdapter: DayTitleAdapter
  private lateinit var pastTodosManager: PastTodosManager
  private lateinit var quoteManager: QuoteManagerEtil

  private val handler = Handler(Looper.getMainLooper())
  private val keyboardEtil = KeyboardEtil()

  /**
   * Lazy because it reads binding.toastLayer, which only exists after onCreate inflates the
   * binding. The first access must therefore come after that inflation.
   */
  private val dayAdapter: DayAdapter by lazy {
    DayAdapter(
      topTodoRepo = topTodoRepo,
      inboxForDayRepo = inboxForDayRepo,
      toastLayer = binding.toastLayer,
      listener = dayAdapterListener,
    )
  }

  /**
   * Forwards the inbox handle click to inboxBottomSheetPresenter. The field is read at click time,
   * so its being declared further down does not matter.
   */
  private val inboxPresenterListener = object : InboxPresenter.Listener {
    override fun onBottomSheetHandleClick() {
      inboxBottomSheetPresenter.onBottomSheetHandleClick()
    }
  }

  private val topTodoRepo = TopTodoRepo()
  private val inboxForDayRepo = InboxForDayRepo()
  private val topTodoPresenter = TopTodoPresenter()
  private val dayTitleSnapHelper = PagerSnapHelper()
  private val dayScrollHelper = DayScrollHelper()
  private val sideMenuPresenter = SideMenuPresenter()
  private val inboxBottomSheetPresenter = InboxBottomSheetPresenter()

  /**
   * Lazy because the lateinit context is only set in onCreate. Reverse layout is true, so later
   * adapter positions are laid out toward the left.
   */
  private val dayLayoutManager: LinearLayoutManager by lazy {
    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
  }

  /**
   * Property initializers run top to bottom, so this must stay below topTodoRepo and
   * inboxPresenterListener, or it would receive them uninitialized.
   */
  private val inboxPresenter = InboxPresenter(topTodoRepo, inboxPresenterListener)

  /**
   * Set to false by the first back press that reaches the exit prompt, and reset to true five
   * seconds later by handler.
   */
  private var isFirstTimeBackPressed = true

  private val dayAdapterListener: DayAdapter.Listener = object : DayAdapter.Listener {
    override fun onTopTodoTextUpdated(ymd: String, todoIndex: Int, todoText: String) {
      topTodoPresenter.updateTopTodoText(ymd, todoIndex, todoText)
    }

    override fun onTopTodoTextUpdatedPending(ymd: String, todoIndex: Int, todoText: String, delayMillis: Long) {
      topTodoPresenter.onTopTodoTextUpdatedPending(ymd, todoIndex, todoText, delayMillis)
    }

    override fun onTopTodoIsCompletedUpdated(anchorView: View, todoId: String?, ymd: String, todoIndex: Int, newIsCompleted: Boolean) {
      Analytics.track(if (newIsCompleted) "top_todo_checked" else "top_todo_unchecked")
      topTodoPresenter.updateTopTodoIsCompleted(todoId, ymd, todoIndex, newIsCompleted)
      val color = FirstSecondThirdHelper.getColor(context, todoIndex)
      if (newIsCompleted) {
        showConfetti(anchorView, color)
      }
      topTodoPresenter.whenAllThreeCompleted(ymd, todoIndex, newIsCompleted, AllThreeCompletedCelebration(this@MainActivity, anchorView))
    }

    override fun inboxTodoForDay_checkBoxClick(inboxTodoId: String, newIsCompleted: Boolean) {
      inboxPresenter.inboxTodoForDay_checkBoxClick(inboxTodoId, newIsCompleted)
    }

    override fun inboxTodoForDay_textUpdated(inboxTodoId: String, newText: String) {
      inboxPresenter.inboxTodoForDay_textUpdated(inboxTodoId, newText)
    }

    override fun onTopTodoMoved(models: List<TopTodoModel>) {
      topTodoPresenter.moveTopTodos(models)
    }

    override fun onTopTodoRightArrowClick(ymd: String, todoIndex: Int, todoText: String) {
      dayScrollHelper.onTopTodoRightArrowClick(ymd, todoIndex, todoText)
    }
  }

  private val keyboardStateListener = object : KeyboardEtil.KeyboardStateListener {
    override fun onKeyboardChanged(isKeyboardShowing: Boolean) {
      inboxPresenter.onKeyboardChanged(isKeyboardShowing)
      // If we are in a text input on a specific day
      val dayRecyclerView = binding.dayRecyclerView
      inboxPresenter.showOrHide(isKeyboardShowing && topTodoPresenter.hasFocus(dayRecyclerView, dayLayoutManager))

      // When the keyboard is hidden, the day list gets bottom padding equal to the inbox sheet's
      // peek height, so its last content can scroll above the collapsed sheet. When the keyboard
      // is showing, the padding is 0.
      var bottomPadding = 0
      if (!isKeyboardShowing) bottomPadding = dimen(R.dimen.inbox_bottom_sheet_peek_height)
      dayRecyclerView.setPadding(dayRecyclerView.paddingLeft, dayRecyclerView.paddingTop, dayRecyclerView.paddingRight, bottomPadding)
    }
  }

  private val drawerListener = object : DrawerLayout.DrawerListener{
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
      pastTodosManager.show()
      quoteManager.show()
    }

    override fun onDrawerClosed(drawerView: View) {
    }

    override fun onDrawerStateChanged(newState: Int) {
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = MainActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)
    context = this

    // Created before the logged-out check, so dayTitleAdapter is initialized even when onCreate
    // returns early.
    dayTitleAdapter = DayTitleAdapter(binding.dayTitleRecyclerView, topTodoRepo, dayScrollHelper.dayTitleAdapterListener)

    // When this returns true, onCreate stops here and none of the setup below runs, including
    // pastTodosManager and quoteManager.
    if (AuthUtil.handleLoggedOutUser(this)) return

    InformationalInlineDialogHelper.init(DateEtil.getTodayYmd())
    DailyNotificationHelper.initNotifications(context)
    Analytics.track("main_activity_open")

    MigrationHelper.maybeRunMigration(this)

    pastTodosManager = PastTodosManager(context, binding.sideMenuBinding.pastTodosFrameLayout)

    inboxBottomSheetPresenter.onCreate(context, binding.inboxBinding, binding.inboxBottomSheet)
    sideMenuPresenter.onCreate(context, this, supportFragmentManager, binding.sideMenu, binding.drawerLayout, binding.sideMenuBinding)
    inboxPresenter.onCreate(this, binding.inboxBinding, BottomSheetBehavior.from(binding.inboxBottomSheet), binding.toastLayer)

    binding.drawerLayout.addDrawerListener(drawerListener)

    val quotes = context.stringArray(R.array.quote_texts)
    quoteManager = QuoteManagerEtil(
      activity = this,
      context = context,
      quoteTexts = quotes,
      quoteContainer = binding.sideMenuBinding.quoteContainer,
      quoteClickedAnalyticsRunnable = { Analytics.track("quote_clicked") },
      quoteRefreshedAnalyticsRunnable = { Analytics.track("quote_refresh_clicked") },
      quoteCopyAnalyticsRunnable = { Analytics.track("quote_copy_clicked") },
      quoteShareAnalyticsRunnable = { Analytics.track("quote_share_clicked") },
    )

    // Each of the three onboarding blocks uses its own constant, and acts only when its callback
    // receives shouldShow as true.
    OnboardingCounterEtil.runNumTimes(ThreeThingsApplication.sharedPreferences, ThreeThingsConstants.onboardingDialog) { shouldShow ->
      if (shouldShow) {
        val title = context.string(R.string.onboarding_dialog_title)
        val message = context.string(R.string.onboarding_dialog_description)
        val positiveButtonText = context.string(R.string.generic_postive_button)
        DialogEtil.showCustomDialog(
          context,
          title = title,
          description = message,
          positiveButton = DialogEtil.PositiveButtonEtil(positiveButtonText, callback = DismissDialog))
      }
    }
    OnboardingCounterEtil.runNumTimes(ThreeThingsApplication.sharedPreferences, ThreeThingsConstants.onboardingTopTodosDescription) { shouldShow ->
      if (shouldShow) {
        binding.topTodosSectionDescription.visibility = View.VISIBLE
      }
    }
    OnboardingCounterEtil.runNumTimes(ThreeThingsApplication.sharedPreferences, ThreeThingsConstants.onboardingInboxTodosDescription) { shouldShow ->
      if (shouldShow) {
        binding.inboxBinding.inboxSectionDescriptionContainer.visibility = View.VISIBLE
      }
    }

    val models: List<DayModel> = DayModel.models

    // Initializing after the layout has been drawn!
    binding.dayTitleRecyclerView.postOnAnimation {
      Timber.d("aa initial today")
      dayScrollHelper.onDaySelected(dayAdapter.getAdapterPosition(DateEtil.getTodayYmd()))
      binding.dayTitleRecyclerView.postDelayed({
                                                 dayScrollHelper.onDaySelected(dayAdapter.getAdapterPosition(DateEtil.getTodayYmd()))
                                               }, 2000)
    }

    initDayTitleRecyclerView(models)
    initDayRecyclerView(models)

    // Called after both RecyclerViews have their layout managers, adapters and snap helper. It
    // receives the same dayTitleSnapHelper, dayAdapter and dayLayoutManager instances set up
    // above.
    dayScrollHelper.init(context,
      binding.dayTitleRecyclerView,
      binding.toastLayer,
      topTodoPresenter,
      inboxPresenter,
      dayTitleSnapHelper,
      dayTitleAdapter,
      binding.dayRecyclerView,
      dayAdapter,
      dayLayoutManager,
      binding.dayTitleCurrentDate)

    // Saves the current theme's foreground and background colours to shared preferences, then asks
    // both widget providers to update all of their widgets.
    ThreeThingsApplication.setSharedPreferencesInt(PREF_CURRENT_THEME_FOREGROUND, context.attrColor(R.attr.fgPrimary))
    ThreeThingsApplication.setSharedPreferencesInt(PREF_CURRENT_THEME_BACKGROUND, context.attrColor(R.attr.bgPrimary))
    WidgetEtil.updateAllWidgets(context, TodayListWidgetProvider::class.java)
    WidgetEtil.updateAllWidgets(context, NewInboxTodoWidgetProvider::class.java)
  }

  private fun initDayTitleRecyclerView(initialModels: List<DayModel>) {
    binding.dayTitleRecyclerView.apply {
      // With no item animator, setData changes to the day titles show without item animations.
      itemAnimator = null
      layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
      adapter = dayTitleAdapter
      dayTitleAdapter.setData(initialModels)
    }

    // A PagerSnapHelper settles scrolling on a single title at a time.
    dayTitleSnapHelper.attachToRecyclerView(binding.dayTitleRecyclerView)
  }

  private fun initDayRecyclerView(models: List<DayModel>) {
    binding.dayRecyclerView.layoutManager = dayLayoutManager
    binding.dayRecyclerView.adapter = dayAdapter
    dayAdapter.setData(models)
    binding.dayRecyclerView.addOnScrollListener(dayScrollHelper.dayScrollListener)

    // A separate PagerSnapHelper is used here because attaching dayTitleSnapHelper again would
    // detach it from the title list.
    val snapHelper = PagerSnapHelper()
    snapHelper.attachToRecyclerView(binding.dayRecyclerView)
  }

  /**
   * Back is offered in order to the inbox, then to the day pages, then to the double-press exit
   * check. The first handler that returns true stops the chain.
   */
  override fun onBackPressed() {
    if (inboxPresenter.onBackPressed()) return

    var didHandleDayViewBackPress = false
    // Only positions with a bound DayViewHolder are asked, since findViewHolderForAdapterPosition
    // returns null for the rest. The loop does not stop at the first holder that handles back, so
    // every bound holder is asked.
    binding.dayRecyclerView.adapter?.let {
      (0 until it.itemCount).forEach { index ->
        (binding.dayRecyclerView.findViewHolderForAdapterPosition(index) as? DayViewHolder)?.let { dayViewHolder ->
          if (dayViewHolder.onBackPressed()) {
            didHandleDayViewBackPress = true
          }
        }
      }
    }

    if (didHandleDayViewBackPress) return

    // Two presses within 5 s are needed to exit. For example, a press at t=0 shows the toast, a
    // press at t=3 s reaches super.onBackPressed(), and a press at t=6 s shows the toast again.
    if (isFirstTimeBackPressed) {
      Etil.showCustomToast(context, "Press back button again to exit.")
      isFirstTimeBackPressed = false
      handler.postDelayed({ isFirstTimeBackPressed = true }, TimeUnit.SECONDS.toMillis(5))
      return
    }

    super.onBackPressed()
  }

  override fun onStart() {
    super.onStart()
    // Session recording starts each time the activity becomes visible and stops in onStop.
    Smartlook.setupAndStartRecording("SMARTLOOK_API_KEY_PLACEHOLDER", 10)
  }

  override fun onStop() {
    super.onStop()
    Smartlook.stopRecording()
  }

  /**
   * Listeners are attached only while the activity is resumed, and are paired with detachListeners
   * in onPause.
   */
  override fun onResume() {
    super.onResume()
    attachListeners()
    inboxPresenter.onResume()
  }

  override fun onPause() {
    super.onPause()
    detachListeners()
    inboxPresenter.onPause()

    // After the listeners are detached, two save events are posted on the default EventBus every
    // time the activity pauses.
    EventBus.getDefault().post(TopTodoSavePendingEvent())
    EventBus.getDefault().post(InboxTodoSavePendingEvent())
  }

  override fun onDestroy() {
    super.onDestroy()
    inboxPresenter.onDestroy()
    // Releases the repo subscriptions when the activity is destroyed.
    inboxForDayRepo.unsubscribeAll()
    topTodoRepo.unsubscribeAll()
  }

  private fun attachListeners() {
    binding.menuButton.setBouncyClickListener {
      sideMenuPresenter.openDrawer()
    }
    binding.dayTitleRecyclerView.addOnScrollListener(dayScrollHelper.daySnapScrollListener)
    keyboardEtil.addKeyboardStateListener(binding.root, keyboardStateListener)
  }

  private fun detachListeners() {
    // Passing null removes the menu click listener set in attachListeners.
    binding.menuButton.setBouncyClickListener(null)
    binding.dayTitleRecyclerView.removeOnScrollListener(dayScrollHelper.daySnapScrollListener)
    keyboardEtil.removeKeyboardStateListener()
  }

  private fun showConfetti(anchorView: View, color: Int) {
    val color2 = ColorEtil.applySaturationValueMultiplier(color, 1.0f, 1.2f)
    val color3 = ColorEtil.applySaturationValueMultiplier(color, 1.0f, 0.8f)
    val confettiWidth = 5.dpToPx
    val confettiHeight = 5.dpToPx

    val centerX = anchorView.centerX
    val centerY = anchorView.centerY

    // Offset the confetti slightly above the anchor view
    val offsetY = 55.dpToPx

    val minX = (centerX - confettiWidth).toFloat()
    val maxX = (centerX + confettiWidth).toFloat()
    val minY = (centerY - confettiHeight - offsetY).toFloat()
    val maxY = (centerY + confettiHeight - offsetY).toFloat()

    binding.confettiView.visibility = View.VISIBLE

    binding.confettiView.build()
      .addShapes(Shape.Circle, Shape.Square)
      .addColors(color, color2, color3)
      .setDirection(0.0, 359.0) // Pointing in all directions
      .setSpeed(2f, 6f)
      .setFadeOutEnabled(true)
      .setTimeToLive(80)
      .addSizes(Size(2, 2.1f), Size(4, 1.5f))

      //  Set the position of the emitter.
      .setPosition(minX, maxX, minY, maxY)
      .streamFor(1200, 30L)

    // The confetti view is hidden 5 s after each call. Each call posts its own hide.
    binding.confettiView.postDelayed({ binding.confettiView.visibility = View.GONE }, 5000)
  }

  /**
   * Uses the colours of indices 0, 1 and 2 together, unlike showConfetti, which uses a single
   * slot's colour.
   */
  internal fun showConfetti_allThreeCompleted() {
    val color1 = FirstSecondThirdHelper.getColor(context, 0)
    val color2 = FirstSecondThirdHelper.getColor(context, 1)
    val color3 = FirstSecondThirdHelper.getColor(context, 2)

    binding.confettiView.visibility = View.VISIBLE
    binding.confettiView.build()
      .addShapes(Shape.Circle, Shape.Square)
      .addColors(color1, color2, color3)
      .setDirection(0.0, 359.0) // Pointing in all directions
      .setSpeed(2f, 6f)
      .setFadeOutEnabled(true)
      .setTimeToLive(1500)
      .addSizes(Size(2, 2.1f), Size(4, 1.5f), Size(6, 1.3f))

      //  Set the position of the emitter.
      .setPosition(0.0f, ScreenEtil.getScreenWidth(context).toFloat(), -ScreenEtil.getScreenHeight(context).toFloat() / 15f, ScreenEtil.getScreenHeight(context).toFloat() / 15f)
      .streamFor(300 * 10, 120L)

    binding.confettiView.postDelayed({ binding.confettiView.visibility = View.GONE }, 5000)
  }
}
