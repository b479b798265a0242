package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for the Swing tests: work on the event thread, wait for a state, and answer the option panes
 * that the code under test opens, so that no test hangs on a modal dialog.
 */
public final class SwingSupport {
    private static final long TIMEOUT = 10000;

    private SwingSupport() {
    }

    /** Runs the task on the event thread and answers its result. */
    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Runs the task on the event thread. */
    public static void onEdt(Runnable task) throws Exception {
        onEdt(() -> {
            task.run();
            return null;
        });
    }

    /** Runs the task on the event thread without waiting for it: for a task that opens a modal dialog. */
    public static void later(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    /** Waits until the condition holds; fails after the timeout. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for a condition");
            }
            Thread.sleep(50);
        }
    }

    /** Answers the first showing window of the type, waiting for one. */
    public static <T extends Window> T waitForWindow(Class<T> type) throws InterruptedException {
        AtomicReference<T> found = new AtomicReference<>();
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    found.set(type.cast(window));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /**
     * Waits for a showing option pane, answers it with the option (JOptionPane.OK_OPTION, CANCEL_OPTION, ...)
     * and answers its message.
     */
    public static String answerOptionPane(int option) throws Exception {
        AtomicReference<JOptionPane> pane = new AtomicReference<>();
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    JOptionPane found = find(((JDialog) window).getContentPane(), JOptionPane.class);
                    if (found != null) {
                        pane.set(found);
                        return true;
                    }
                }
            }
            return false;
        });
        onEdt(() -> pane.get().setValue(option));
        return String.valueOf(pane.get().getMessage());
    }

    /** Closes the option panes that open while the task runs on this thread; answers their messages. */
    public static java.util.List<String> answeringOptionPanes(ThrowingRunnable task) throws Exception {
        java.util.List<String> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread closer = new Thread(() -> {
            try {
                while (true) {
                    messages.add(answerOptionPane(JOptionPane.OK_OPTION));
                }
            } catch (Throwable stop) {
                // timed out or interrupted: no more panes
            }
        });
        closer.setDaemon(true);
        closer.start();
        try {
            task.run();
        } finally {
            closer.interrupt();
            closer.join(TIMEOUT);
        }
        return messages;
    }

    /** Answers the first component of the type in the tree, or null. */
    public static <T extends Component> T find(Container root, Class<T> type) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers every component of the type in the tree, in the order they were added. */
    public static <T extends Component> java.util.List<T> findAll(Container root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(findAll((Container) child, type));
            }
        }
        return found;
    }

    /** A task that may throw. */
    public interface ThrowingRunnable {
        void run() throws Exception;
    }
}
