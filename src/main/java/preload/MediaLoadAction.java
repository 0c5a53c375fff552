/*
 * Pairs a MediaLoadTask with an integer action code and renders both as multi-line text for
 * logging.
 */
package preload;

public class MediaLoadAction {
    public MediaLoadTask task = null;
    public int action = 0;
    public MediaLoadAction(MediaLoadTask task, int action) {
        this.task = task;
        this.action = action;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("\n")
                .append(" MediaLoadAction: ")
                .append("\n");
        // A null task is skipped, which leaves only the header and the action line.
        if (task != null) {
            sb.append("mTask: ").append(task.toString()).append("\n");
        }
        sb.append("mAction: ").append(action).append("\n");
        return sb.toString();
    }
}
