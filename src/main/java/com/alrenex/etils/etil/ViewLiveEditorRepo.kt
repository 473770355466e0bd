/*
 * Holds one model per property for a single view, each seeded from the view's width, height or
 * alpha when the repo is built. Reads return values as strings, and writes replace them in place.
 */
package com.alrenex.etils.etil

import android.view.View

class ViewLiveEditorRepo(private val attachedView: View) {

  /**
   * The map keeps insertion order, which fixes row positions: width 0, height 1, alpha 2.
   */
  private val modelsMap = mutableMapOf<LiveEditorProperty, ViewLiveEditorModel>(
      LiveEditorProperty.WIDTH to ViewLiveEditorModel(LiveEditorProperty.WIDTH, attachedView),
      LiveEditorProperty.HEIGHT to ViewLiveEditorModel(LiveEditorProperty.HEIGHT, attachedView),
      LiveEditorProperty.ALPHA to ViewLiveEditorModel(LiveEditorProperty.ALPHA , attachedView)
  )

  val models: List<ViewLiveEditorModel>
    get() = modelsMap.values.toList()

  fun getValue(property: LiveEditorProperty): String =  getModel(property).propertyValue.toString()

  fun updateValue(property: LiveEditorProperty, value: Any) {
    getModel(property).propertyValue = value
  }

  fun getPosition(property: LiveEditorProperty): Int { models.forEachIndexed { i, model ->
    if (model.property === property) return i
  } ; return -1 }

  /**
   * A missing property shows a toast and yields a new width model outside the map, so updates to
   * it are not kept.
   */
  private fun getModel(property: LiveEditorProperty): ViewLiveEditorModel {
    val model = modelsMap.get(property)
    if (model != null) {
      return model
    } else {
      CrashEtil.logAndShowToast("Woops couldn't find model for property: $property")
      return ViewLiveEditorModel(LiveEditorProperty.WIDTH, attachedView) // returning a width value since it has a default value of width
    }
  }

}
