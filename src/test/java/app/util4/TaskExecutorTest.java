package app.util4;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/** The shared executor runs tasks side by side: a task that waits does not hold back the next one. */
public class TaskExecutorTest {

    @Test
    public void aWaitingTaskDoesNotHoldBackTheNextOne() throws Exception {
        CountDownLatch secondRan = new CountDownLatch(1);
        CountDownLatch firstDone = new CountDownLatch(1);
        AtomicBoolean firstSawSecond = new AtomicBoolean();
        TaskExecutor.execute3(() -> {
            try {
                firstSawSecond.set(secondRan.await(2, TimeUnit.SECONDS));
            } catch (InterruptedException ignored) {
            }
            firstDone.countDown();
        });
        TaskExecutor.execute3(secondRan::countDown);

        assertTrue(firstDone.await(5, TimeUnit.SECONDS));
        assertTrue(firstSawSecond.get());
    }
}
