package com.velrafen.sosia.pos;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ContainerEvent;
import javax.swing.JOptionPane;

/**
 * Test helper: TestSupport answers a dialog with TestSupport.answer (an Integer), which a dialog
 * with its own option buttons (MessageDialog.showYesNoDialog) takes as "closed", i.e. No.
 * Installed once, this turns such an answer into the option at that position, as a click would.
 */
public final class OptionAnswer
{
    private static boolean installed = false;

    private OptionAnswer()
    {
    }

    public static synchronized void install()
    {
        if (installed)
            return;
        installed = true;
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == ContainerEvent.COMPONENT_ADDED && ((ContainerEvent)e).getChild() instanceof JOptionPane)
            {
                JOptionPane pane = (JOptionPane)((ContainerEvent)e).getChild();
                pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, ev -> {
                    Object[] options = pane.getOptions();
                    if (options != null && ev.getNewValue() instanceof Integer)
                    {
                        int i = (Integer)ev.getNewValue();
                        if (0 <= i && i < options.length)
                            pane.setValue(options[i]);
                    }
                });
            }
        }, AWTEvent.CONTAINER_EVENT_MASK);
    }
}
