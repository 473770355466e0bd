package com.alrenex.etils.etil

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.ViewLiveEditorDialogBinding
import com.alrenex.etils.extensions.layoutInflater
import timber.log.Timber

/**
 * To tinker with applying runtime changes to a View, attach to a View and long-press to see a
 * preview dialog with live editing. This tool only allows a subset of properties to update but you
 * can easily expand that by adding code.
 *
 * Example usage:
 *
 * ViewLiveEditorDialogEtil(containerForRootView).attachView(view, attachMethod = AttachMethod.LONG_PRESS)
 */

/**  Strategy for attaching view tweaker dialog */
enum class AttachMethod {
  CLICK,
  LONG_PRESS
}

const val WIDTH_INCREMENT = 5
const val HEIGHT_INCREMENT = 5
const val ALPHA_INCREMENT = 0.05f

class ViewLiveEditorDialogEtil(
    private val containerForRootView: FrameLayout
) {
  private val context = containerForRootView.context
  private lateinit var binding: ViewLiveEditorDialogBinding
  private lateinit var attachedView: View

  /**
   * Each call builds a new repo, so the values it holds are read from the attached view at call
   * time rather than kept between calls.
   */
  private fun getRepo(): ViewLiveEditorRepo = ViewLiveEditorRepo(attachedView)

  /**
   * The adapter gets its own repo instance, separate from the ones that later calls to getRepo()
   * create.
   */
  private fun getAdapter(): RecyclerView.Adapter<ViewLiveEditorViewHolder> = ViewLiveEditorRecyclerAdapter(getRepo(), viewHolderListener)

  /** @param view @param attachMethod - will be used to either set this to the onClickListener or onLongClickListener  */
  fun attachView(view: View, attachMethod: AttachMethod = AttachMethod.LONG_PRESS) {
    // Only the most recently attached view is edited; attaching again replaces it for all later
    // edits.
    attachedView = view

    when (attachMethod) {
      AttachMethod.CLICK -> {
        attachedView.setOnClickListener { showLiveEditor() }
      }
      AttachMethod.LONG_PRESS -> {
        attachedView.setOnLongClickListener {
          showLiveEditor()
          // Returning true consumes the long press, so no click is also delivered to the view.
          return@setOnLongClickListener true
        }
      }
    }
  }

  private fun showLiveEditor() {
    // show the dialog container
    containerForRootView.visibility = View.VISIBLE

    // set up dialog view
    binding = ViewLiveEditorDialogBinding.inflate(context.layoutInflater, containerForRootView, false)
    // clear away the editor if we click outside
    val backgroundView = View(context)
    backgroundView.setBackgroundColor(Color.TRANSPARENT)
    backgroundView.setOnClickListener {
      // The container is hidden and emptied only after the 200 ms fade ends, so the fade stays
      // visible.
      binding.root.animate().setDuration(200).alpha(0f).withEndAction {
        containerForRootView.visibility = View.GONE
        containerForRootView.removeAllViews()
      }
    }
    // This full-screen transparent view is added first so it sits under the dialog and catches
    // taps outside it.
    containerForRootView.addView(backgroundView, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    ))
    // add this below the dialog so that the editor still stays in its place if clicked
    containerForRootView.addView(binding.root)
    // The dialog starts invisible so it doesn't flash at the top-left before the posted centering
    // runs.
    binding.root.alpha = 0f

    // Because width of root won't be known until after it has been laid out, we post on it
    binding.root.post {
      // Example: on a 1080 px wide screen with a 400 px wide dialog, dialogX = 540 - 200 = 340.
      val dialogX = (ScreenEtil.getScreenWidth(context) / 2f) - (binding.root.width / 2f)
      val dialogEndY = (ScreenEtil.getScreenHeight(context) / 2f) - (binding.root.height / 2f)
      binding.root.translationX = dialogX
      // The dialog starts 20 dp above its centered position and then animates down into place
      // while fading in.
      binding.root.translationY = dialogEndY - 20.dpToPx

      // delay until we know what our own width to center ourselves
      binding.root
          .animate()
          .setDuration(500)
          .alpha(1f)
          .translationY(dialogEndY)
    }

    with(binding.liveEditorRecyclerView) {
      layoutManager = LinearLayoutManager(this@ViewLiveEditorDialogEtil.context, RecyclerView.VERTICAL, false)
      adapter = this@ViewLiveEditorDialogEtil.getAdapter()
    }

    // The drag touch listener is attached to a freshly inflated root each time the editor opens.
    initListener()
  }

  private val viewHolderListener = object : ViewLiveEditorViewHolder.Listener {
    override fun onLeftButtonClick(viewHolder: ViewLiveEditorViewHolder, property: LiveEditorProperty) {
      updateAttachedView(property, isRight = false)
    }

    override fun onRightButtonClick(viewHolder: ViewLiveEditorViewHolder, property: LiveEditorProperty) {
      updateAttachedView(property, isRight = true)
    }
  }

  private fun updateAttachedView(property: LiveEditorProperty, isRight: Boolean) {
    val attachedViewLayoutParams = attachedView.layoutParams
    val propertyValue = getRepo().getValue(property)

    when (property) {
      LiveEditorProperty.WIDTH -> {
        // The width step is the measured width plus or minus 5 px. For example, 100 becomes 105 or
        // 95.
        var width = propertyValue.toInt() + if (isRight) WIDTH_INCREMENT else -WIDTH_INCREMENT
        width = when {
          // Stepping past the screen width wraps around to 0, and stepping below 0 wraps around to
          // the screen width.
          isRight && width > ScreenEtil.getScreenWidth(context) -> {
            0
          }
          !isRight && width < 0 -> {
            // reset width you clicked on an edge
            ScreenEtil.getScreenWidth(context)
          }
          else -> {
            width
          }
        }
        // The new size is applied through layout params, which sets a fixed pixel size in place of
        // any wrap or match value.
        attachedViewLayoutParams.width = width
        attachedView.layoutParams = attachedViewLayoutParams
        updateModel(property, width)
      }
      LiveEditorProperty.HEIGHT -> {
        var height = propertyValue.toInt() + if (isRight) HEIGHT_INCREMENT else -HEIGHT_INCREMENT
        height = when {
          // Height wraps around the same way as width, using the screen height as the upper bound.
          isRight && height > ScreenEtil.getScreenHeight(context) -> {
            0
          }
          !isRight && height < 0 -> {
            // reset height you clicked on an edge
            ScreenEtil.getScreenHeight(context)
          }
          else -> {
            height
          }
        }
        attachedViewLayoutParams.height = height
        attachedView.layoutParams = attachedViewLayoutParams
        updateModel(property, height)
      }
      LiveEditorProperty.ALPHA -> {
        // Alpha moves in steps of 0.05. Going above 1 wraps to 0, and going below 0 wraps to 1.
        var alpha = propertyValue.toFloat() + if (isRight) ALPHA_INCREMENT else -ALPHA_INCREMENT
        alpha = when {
          isRight && alpha > 1f -> {
            0f
          }
          !isRight && alpha < 0f -> {
            // reset alpha you clicked on an edge
            1f
          }
          else -> {
            alpha
          }
        }
        attachedView.alpha = alpha
        updateModel(property, alpha)
      }
    }
  }

  private fun initListener() {
    val touchListener = ViewLiveEditorTouchListener(binding.root)
    binding.root.setOnTouchListener(touchListener)
    // The list fills the editor and would keep every touch, so a drag that starts on it moves the editor too.
    binding.liveEditorRecyclerView.setOnTouchListener(touchListener)
  }

  private fun updateModel(property: LiveEditorProperty, propertyValue: Any) {
    // One repo holds the new value, as the view's size changes only at its next layout.
    val repo = getRepo()
    repo.updateValue(property, propertyValue)
    binding.liveEditorRecyclerView
        .findViewHolderForAdapterPosition(repo.getPosition(property))
        .let { viewHolder ->
          val viewLiveEditorViewHolder = viewHolder as ViewLiveEditorViewHolder
          // This only finds a holder while its row is laid out on screen.
          viewLiveEditorViewHolder.bind(repo.models[repo.getPosition(property)])
        }
    Timber.d("notifyItemChanged(" + repo.getPosition(property) + ") model is now: " + repo.models[repo.getPosition(property)].propertyValue)
  }

}
