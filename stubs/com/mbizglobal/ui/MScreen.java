/*
 * Stand-in for the distribution platform's pages (com.mbizglobal.ui), which cannot be had. Each
 * page shows nothing and hands back to the game a moment later, from its own thread:
 * resumeToMIDlet then runs on the display's event thread, after the caller has set the step it
 * returns from.
 */
package com.mbizglobal.ui;

import com.mbizglobal.MoMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

public class MScreen {

    private static final long PAGE_MILLIS = 100L;

    private final MoMIDlet midlet;

    public MScreen(MoMIDlet midlet) {
        this.midlet = midlet;
    }

    public void showFirstScreen() {
        handBack();
    }

    public void show(int page) {
        handBack();
    }

    public void start() {
        handBack();
    }

    public void eventAction(int event, String text) {
    }

    public void commandAction(Command command) {
    }

    /**
     * The caller sets the step it returns from just after this returns, so the page stays up for a
     * moment before it hands back.
     */
    private void handBack() {
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(PAGE_MILLIS);
                } catch (InterruptedException e) {
                }
                Display.getDisplay(midlet).callSerially(new Runnable() {
                    public void run() {
                        midlet.resumeToMIDlet();
                    }
                });
            }
        }.start();
    }
}
