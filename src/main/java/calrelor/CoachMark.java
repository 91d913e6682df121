package calrelor;

/** A coach mark of a guided sequence, as CoachMarkSequenceResponder hands it to its listener. */
public class CoachMark {
}
