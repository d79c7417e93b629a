package app.lifecycle;

import androidx.fragment.app.FragmentActivity;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Contract for tasks that run one after another against an activity, plus the priorities used to
 * order them.
 */
public interface LifecycleTasks {

    /**
     * Result code of a task that has been executed completely, so the next task is started right away.
     */
    int START = startValue();

    /**
     * Always returns 0, the same code that Task.execute returns for a completed task.
     */
    static int startValue() {
        return 0;
    }

    interface Task {

        /**
         * Executes task specific action with activity context and returns the code of the operation.
         *
         * @param activity activity context.
         * @param taskDoneCallback callback to be called when an asynchronous task is done
         * @return 0 when the task is done and the next one can be executed immediately,
         *         1 when the queue has to wait until taskDoneCallback is called,
         *         2 when the queue has to be finished
         */
        int execute(FragmentActivity activity, Function0<Unit> taskDoneCallback);
    }

    abstract class Priority {
        public Priority(DefaultConstructorMarker marker) {}

        /**
         * Maps each subclass to a number. CallAfterMoreImportantActions gives 0.0, Always gives
         * 1.0, and CallIfNoMoreImportantActions gives its own value, so
         * CallIfNoMoreImportantActions(0.5) yields 0.5.
         */
        public final double getPriority() {
            double priority;
            if (this instanceof CallAfterMoreImportantActions) {
                priority = 0.0;
            } else if (Intrinsics.areEqual(this, Always.INSTANCE)) {
                priority = 1.0;
            } else {
                if (!(this instanceof CallIfNoMoreImportantActions)) {
                    // Any subclass not listed above makes this method throw instead of returning a
                    // priority.
                    throw new NoWhenBranchMatchedException();
                }
                priority = ((CallIfNoMoreImportantActions) this).priority;
            }
            return priority;
        }

        public Priority() {}

        public static final class Always extends Priority {
            /**
             * Shared instance that getPriority compares against.
             */
            public static final Priority.Always INSTANCE = new Priority.Always();

            public Always() {
                super(null);
            }
        }

        public static final class CallAfterMoreImportantActions extends Priority {
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof Priority.CallAfterMoreImportantActions)) {
                    return false;
                }
                Double priority = 0.0;
                if (!Intrinsics.areEqual(priority, 0.0)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                // The hash is constant, which matches every instance being equal.
                return Double.hashCode(0.0);
            }

            @Override
            public String toString() {
                return "CallAfterMoreImportantActions(priority=0.0)";
            }
        }

        public static final class CallIfNoMoreImportantActions extends Priority {
            /**
             * getPriority returns this value unchanged, and the constructor applies no range
             * check.
             */
            public final double priority;

            public CallIfNoMoreImportantActions(double priority) {
                super(null);
                this.priority = priority;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof Priority.CallIfNoMoreImportantActions)) {
                    return false;
                }
                Priority.CallIfNoMoreImportantActions other = (Priority.CallIfNoMoreImportantActions) o;
                if (!Intrinsics.areEqual((Object) priority, (Object) other.priority)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                // Hashes the same double that equals compares, so equal instances hash alike.
                return Double.hashCode(priority);
            }

            @Override
            public String toString() {
                return new StringBuilder("CallIfNoMoreImportantActions(priority=").append(priority).append(')').toString();
            }
        }
    }

    final class Companion {
        /**
         * Mutable static field that stays null until something assigns it.
         */
        public static LifecycleTasks instance;
        public static final Companion INSTANCE = new Companion();
    }
}
