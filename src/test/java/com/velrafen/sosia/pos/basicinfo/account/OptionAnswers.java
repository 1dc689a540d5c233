package com.velrafen.sosia.pos.basicinfo.account;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ContainerEvent;
import javax.swing.JOptionPane;

/**
 * Test helper: MessageDialog.showYesNoDialog gives JOptionPane its own option objects, so the index that
 * TestSupport sets as the value reads as "closed" (No). This turns that index into the option it names.
 */
final class OptionAnswers
{
    private static boolean installed = false;

    private OptionAnswers()
    {
    }

    static synchronized void install()
    {
        if (installed)
            return;
        installed = true;
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() != ContainerEvent.COMPONENT_ADDED || !(((ContainerEvent)e).getChild() instanceof JOptionPane))
                return;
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
        }, AWTEvent.CONTAINER_EVENT_MASK);
    }
}
