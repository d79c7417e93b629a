/*
 * Registers app-start tasks of each priority on the shared lifecycle manager, then checks after a
 * dashboard start which tasks ran and in what order. A task's return value steers the queue: 1
 * holds it until that task's done callback is invoked, and 2 ends the run.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android;

import static org.junit.Assert.assertEquals;

import app.lifecycle.LifecycleTasks;
import app.lifecycle.LifecycleTasks.Priority;

import com.quanoria.android.apps.sensortoolbox.Dashboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleManagerImplTest {
    private final LifecycleManagerImpl manager = (LifecycleManagerImpl) LifecycleTasks.Companion.instance;
    private final List<String> runs = new ArrayList<>();
    /**
     * The callback of the task that ran last, kept so the test can release the queue itself.
     */
    private Function0<Unit> done;

    private void register(String name, int result, Priority priority) {
        manager.registerAppStartListener((activity, taskDone) -> {
            runs.add(name);
            done = taskDone;
            return result;
        }, priority);
    }

    @Test
    public void tasksRunByPriorityAndOneAnswering1HoldsTheQueueUntilItsCallback() {
        register("after", 0, new Priority.CallAfterMoreImportantActions());
        register("lower", 0, new Priority.CallIfNoMoreImportantActions(0.3));
        register("pausing", 1, new Priority.CallIfNoMoreImportantActions(0.5));
        register("always", 0, Priority.Always.INSTANCE);

        Dashboard.start();
        // The always task ran first, then only the higher of the two conditional tasks (0.5 over
        // 0.3); the after task waits behind the held one.
        assertEquals(List.of("always", "pausing"), runs);
        done.invoke();
        assertEquals(List.of("always", "pausing", "after"), runs);
    }

    @Test
    public void aTaskAnswering2EndsTheRun() {
        register("after", 0, new Priority.CallAfterMoreImportantActions());
        register("lower", 0, new Priority.CallIfNoMoreImportantActions(0.3));
        register("ending", 2, new Priority.CallIfNoMoreImportantActions(0.5));

        Dashboard.start();
        done.invoke();
        // The ending task ran alone, and invoking its callback starts nothing more.
        assertEquals(List.of("ending"), runs);
    }
}
