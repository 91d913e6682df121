/*
 * Callbacks a coach-mark sequence fires before each mark shows or hides, and once at completion
 * with a boolean flag.
 */
package calrelor;

public interface CoachMarkSequenceResponder {
    public void onCoachMarkSequenceDidComplete(boolean skip);
    public void onCoachMarksWillDisplay(int index, CoachMark coachMark);
    public void onCoachMarksWillDissappear(int index, CoachMark coachMark);
}
