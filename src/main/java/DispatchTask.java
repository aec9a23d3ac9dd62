/**
 * Runs one queued Job's work. The runtime type of the job's target array picks which Job
 * processing method is called, and the job's argument is cast to match that type.
 */
final class DispatchTask implements Runnable {

    private final Job owner;

    DispatchTask(Job parent) {
        owner = parent;
    }

    public final void run() {
        // Throws unless Platform reports it is dispatching, so this task does nothing to the job
        // outside that state.
        if (!Platform.getInstance().isDispatching()) {
            throw new IllegalStateException("This method should not be invoked by external code!");
        }

        // A null or unmatched target fails every instanceof test, so run leaves the job untouched.
        if (Job.getTarget(owner) instanceof Rows[]) {
            Job.processRows(owner, (Rows[]) Job.getTarget(owner), (RowHandler) Job.getArgument(owner));
        } else if (Job.getTarget(owner) instanceof Cells[]) {
            Job.processCells(owner, (Cells[]) Job.getTarget(owner), (Cell) Job.getArgument(owner));
        } else if (Job.getTarget(owner) instanceof Span[]) {
            // Spans and regions take an int array argument whose first two entries become two int
            // parameters.
            Job.processSpans(owner, (Span[]) Job.getTarget(owner), ((int[]) Job.getArgument(owner))[0], ((int[]) Job.getArgument(owner))[1]);
        } else if (Job.getTarget(owner) instanceof Region[]) {
            Job.processRegions(owner, (Region[]) Job.getTarget(owner), ((int[]) Job.getArgument(owner))[0], ((int[]) Job.getArgument(owner))[1]);
        } else if (Job.getTarget(owner) instanceof Callback[]) {
            Object[] arguments = (Object[]) Job.getArgument(owner);
            Job.handleCallbacks(owner, (Callback[]) Job.getTarget(owner), (String) arguments[0], (Arguments) arguments[1]);

            // Clear references
            Job.setTarget(owner, null);
            Job.setArgument(owner, null);
        }
    }
}
