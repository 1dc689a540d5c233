package com.velrafen.sosia.pos;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;

/**
 * Test helper: opens a screen from the main menu, and works a modal window that a click opens
 * (the click blocks until the window closes).
 */
public final class ScreenDriver
{
    private ScreenDriver()
    {
    }

    /**
     * Clicks the item of the first menu with the given title and returns the screen then shown.
     */
    public static AbstractImagePanelEx open(MainFrame frame, String title)
    {
        JMenu menu = frame.getJMenuBar().getMenu(0);
        for (int i = 0; i < menu.getItemCount(); i++)
            if (title.equals(menu.getItem(i).getText()))
                menu.getItem(i).doClick();
        return frame.getContents();
    }

    /**
     * Runs opener (which shows a modal window) on the event thread; meanwhile, once a showing window holds a component of
     * the given type, runs action on it on the event thread. Rethrows what the action threw.
     */
    public static <T extends Component> void drive(Class<T> type, Consumer<T> action, Runnable opener) throws Exception
    {
        AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        Thread t = new Thread(() -> {
            try
            {
                for (int i = 0; i < 100; i++)
                {
                    Thread.sleep(100);
                    AtomicReference<T> found = new AtomicReference<T>();
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows())
                            if (w.isShowing() && found.get() == null)
                                found.set(find(w, type));
                    });
                    if (found.get() != null)
                    {
                        SwingUtilities.invokeAndWait(() -> action.accept(found.get()));
                        // a window the action left open would block the opener for ever
                        for (int j = 0; j < 100 && !done.get(); j++)
                            Thread.sleep(100);
                        if (!done.get())
                            throw new AssertionError(type.getSimpleName() + " left open");
                        return;
                    }
                }
                throw new AssertionError("no window with " + type.getSimpleName());
            }
            catch (Throwable e)
            {
                failure.set(e);
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof java.awt.Dialog && (find(w, type) != null || find(w, javax.swing.JOptionPane.class) != null))
                        w.setVisible(false);
            }
        });
        t.setDaemon(true);
        t.start();
        // the opener runs on the event thread, so the modal loop starts in the event that shows the window
        // and the action, posted once the window shows, runs inside that loop
        if (SwingUtilities.isEventDispatchThread())
            opener.run();
        else
        {
            try
            {
                SwingUtilities.invokeAndWait(opener);
            }
            catch (java.lang.reflect.InvocationTargetException e)
            {
                if (e.getCause() instanceof Error)
                    throw (Error)e.getCause();
                throw (Exception)e.getCause();
            }
        }
        done.set(true);
        t.join(15000);
        if (failure.get() instanceof Exception)
            throw (Exception)failure.get();
        if (failure.get() != null)
            throw new AssertionError(failure.get());
    }

    private static <T extends Component> T find(Component c, Class<T> type)
    {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
        {
            for (Component child : ((Container)c).getComponents())
            {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
