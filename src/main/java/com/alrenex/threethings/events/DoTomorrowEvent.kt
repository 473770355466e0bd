package com.alrenex.threethings.events

class DoTomorrowEvent(var todoName: String, var tomorrowYearMonthDay: String, var todoIndex: Int)
