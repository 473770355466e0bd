/*
 * Holds one calendar day, keyed by its ymd string, with a mutable selection flag; the companion
 * builds the days from thirty days before today to seven days after.
 */
package com.alrenex.threethings

import com.alrenex.etils.addDays
import com.alrenex.etils.etil.DateEtil

data class DayModel(var ymd: String,
                    var isSelected: Boolean = false) {

  companion object {
    /**
     * No backing field: each read builds a new list from the current date.
     */
    val models: List<DayModel>
      get() {
        val models = mutableListOf<DayModel>()

        val endDate: String = DateEtil.getTodayYmd().addDays(7)
        val startDate: String = DateEtil.getTodayYmd().addDays(-30)
        DateEtil.iterateBackwards(
          endDate, startDate,
          { ymd: String ->
            run {
              val model: DayModel = DayModel(ymd)
              models.add(model)
            }
          }
        )
        return models
      }
  }
}
