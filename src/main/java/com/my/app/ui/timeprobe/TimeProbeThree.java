/*
 * Holds stateless helpers: static printers of a fixed greeting, several getters that each return
 * the current time as a new Date, one clock check that prints how the time moved, and methods that
 * always throw an unchecked exception wrapping a checked one. No fields exist, so the methods are
 * independent.
 */
package com.my.app.ui.timeprobe;

import java.util.Date;

public class TimeProbeThree {

    /**
     * Prints Hello and never reads args; the next two printers are identical.
     */
    public static void printGreetingOne(String[] args) {
                System.out.println("Hello");
            }

    public static void printGreetingTwo(String[] args) {
                System.out.println("Hello");
            }

    public static void printGreetingThree(String[] args) {
                System.out.println("Hello");
            }

    /**
     * The catch always runs because the try throws unconditionally, so every call ends in a
     * RuntimeException whose cause carries the message Failed.
     */
    public void throwWrappedFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * Returns a new Date at call time; getNowDate, getTimestamp, getSystemDate, getClockDate and
     * getWallClockDate all do the same.
     */
    public Date getCurrentDate() {
        return new Date();
    }

    public Date getNowDate() {
        return new Date();
    }

    public void raiseFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    public Date getTimestamp() {
        return new Date();
    }

    /**
     * Compares startTime with a fresh reading in each condition; readings of 7000, 6990 would
     * print the travelling message, which needs the system clock to be set back.
     */
    public void checkTimeFlow() {
        long startTime = System.currentTimeMillis();
            if (System.currentTimeMillis() < startTime) {
                System.out.println("Time travelling, woo hoo!");
            } else if (System.currentTimeMillis() == startTime) {
                System.out.println("Time stood still!");
            } else {
                System.out.println("Ok, time still moving forward");
            }
    }

    public Date getSystemDate() {
        return new Date();
    }

    /**
     * Same wrapping as throwWrappedFailure; forceFailure and signalFailure below repeat it.
     */
    public void rethrowFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    public Date getClockDate() {
        return new Date();
    }

    public void forceFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    public void signalFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    public Date getWallClockDate() {
        return new Date();
    }

    public void spinTen() {
        for (int i = 0; i < 10; i++) {
            }
    }

    public void idleTen() {
        for (int i = 0; i < 10; i++) {
            }
    }

    public void waitTen() {
        for (int i = 0; i < 10; i++) {
            }
    }

    public void pauseTen() {
        for (int i = 0; i < 10; i++) {
            }
    }

    public void stallTen() {
        for (int i = 0; i < 10; i++) {
            }
    }
}
