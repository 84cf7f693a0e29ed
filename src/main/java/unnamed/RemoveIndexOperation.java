/*
 * A recorded change operation with two int arguments, a start index and a count, that removes that
 * many children from the applier's current node when applied. getOperationName gives the two
 * arguments their labels.
 */
package unnamed;

public final class RemoveIndexOperation extends Operation {
    /**
     * Shared instance with 2 int arguments and 0 object arguments.
     */
    public static final RemoveIndexOperation INSTANCE = new RemoveIndexOperation(2, 0, 2);

    public RemoveIndexOperation(int intCount, int objectCount, int type) {
        super(intCount, objectCount, type);
    }

    @Override
    public final void apply(OperationArgs args, SharedHolder applierHolder, SlotEditor slots, RememberTracker tracker) {
        int removeIndex = args.getInt(0);
        int count = args.getInt(1);
        ((ListApplier) applierHolder.target).remove(removeIndex, count);
    }

    @Override
    public final String getOperationName(int index) {
        if (index == 0) {
            return "removeIndex";
        }
        if (index == 1) {
            return "count";
        }
        return super.getOperationName(index);
    }
}
