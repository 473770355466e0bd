package com.alrenex.etils

import com.alrenex.etils.etil.DateEtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The "yyyyMMdd" day keys the app's day pager is built from. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class YearMonthDayTest {

  @Test
  fun daysShiftAcrossMonthAndYearEnds() {
    assertEquals("20240301", "20240229".addDays(1))
    assertEquals("20231231", "20240101".addDays(-1))
    assertEquals(366, "20240101".numDaysTo("20250101"))
    assertTrue("20240110".isLaterThan("20231231"))
  }

  @Test
  fun dayPagerRangeRunsNewestFirstWithBothEnds() {
    val today = DateEtil.getTodayYmd()
    val days = mutableListOf<String>()
    DateEtil.iterateBackwards(today.addDays(7), today.addDays(-30)) { days.add(it) }
    assertEquals(38, days.size)
    assertEquals(today.addDays(7), days.first())
    assertEquals(today.addDays(-30), days.last())
    assertTrue(days[7].isToday())
    assertEquals(-7, days.first().daysFromToday)
  }
}
