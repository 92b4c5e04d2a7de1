package app.data

data class RightsAndInterestsResult(val has: Int, val endTime: Long)
