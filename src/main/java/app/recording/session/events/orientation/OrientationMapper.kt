package app.recording.session.events.orientation

object OrientationMapper {

    /** Orientation codes 0 to 3 (quarter turns) to 0 for upright or upside down, 1 for sideways. */
    fun toSimpleOrientation(orientation: Int) = orientation % 2
}
