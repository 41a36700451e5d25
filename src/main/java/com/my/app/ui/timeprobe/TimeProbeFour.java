/*
 * Holds static greeting printers, getters that return the current time as a new Date, methods that
 * read the system clock several times and print which way it moved, and methods that always throw
 * an unchecked exception. The class has no fields, so instances share no state and the methods can
 * be called in any order.
 */
package com.my.app.ui.timeprobe;

import java.util.Date;

public class TimeProbeFour {

    /**
     * Prints Hello to standard output and never reads args; printGreetingTwo below behaves
     * identically.
     */
    public static void printGreetingOne(String[] args) {
                System.out.println("Hello");
            }

    public static void printGreetingTwo(String[] args) {
                System.out.println("Hello");
            }

    /**
     * Each call builds a new Date from the system clock at that moment, so two calls return
     * distinct objects; getNowDate and getTimestamp below work the same way.
     */
    public Date getCurrentDate() {
        return new Date();
    }

    /**
     * Reads the clock into startTime, then compares it with a fresh reading in each condition. For
     * example, with startTime 1000, a second reading of 1000 skips the first branch, and a third
     * reading of 1001 then prints the forward message rather than the stood-still one.
     */
    public void checkTimeTravel() {
        long startTime = System.currentTimeMillis();
            // currentTimeMillis follows the wall clock and is not monotonic, so this branch runs
            // only if the system time was set back between the two readings.
            if (System.currentTimeMillis() < startTime) {
                System.out.println("Time travelling, woo hoo!");
            } else if (System.currentTimeMillis() == startTime) {
                System.out.println("Time stood still!");
            } else {
                System.out.println("Ok, time still moving forward");
            }
    }

    /**
     * Same comparison as checkTimeTravel; when the later readings fall within the same millisecond
     * as startTime, the stood-still message is printed.
     */
    public void checkTimeStill() {
        long startTime = System.currentTimeMillis();
            if (System.currentTimeMillis() < startTime) {
                System.out.println("Time travelling, woo hoo!");
            } else if (System.currentTimeMillis() == startTime) {
                System.out.println("Time stood still!");
            } else {
                System.out.println("Ok, time still moving forward");
            }
    }

    /**
     * Same three-way check, where each condition takes its own reading of the clock.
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

    /**
     * Always ends abruptly: the checked Exception with message Failed is caught at once and
     * rethrown inside a RuntimeException, so callers need no throws clause and can reach the
     * original through getCause.
     */
    public void throwWrappedFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * Same clock comparison as the other check methods; the result depends only on how the clock
     * moves during the call.
     */
    public void checkTimeOrder() {
        long startTime = System.currentTimeMillis();
            if (System.currentTimeMillis() < startTime) {
                System.out.println("Time travelling, woo hoo!");
            } else if (System.currentTimeMillis() == startTime) {
                System.out.println("Time stood still!");
            } else {
                System.out.println("Ok, time still moving forward");
            }
    }

    /**
     * Throws a RuntimeException whose cause is an Exception with message Failed, as
     * throwWrappedFailure does.
     */
    public void raiseFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * Same comparison; if the clock is adjusted forward mid-call, the forward message is printed
     * whatever the size of the jump.
     */
    public void checkTimeSkew() {
        long startTime = System.currentTimeMillis();
            if (System.currentTimeMillis() < startTime) {
                System.out.println("Time travelling, woo hoo!");
            } else if (System.currentTimeMillis() == startTime) {
                System.out.println("Time stood still!");
            } else {
                System.out.println("Ok, time still moving forward");
            }
    }

    /**
     * Rethrows the wrapped Exception exactly as raiseFailure does.
     */
    public void rethrowFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    public Date getNowDate() {
        return new Date();
    }

    public Date getTimestamp() {
        return new Date();
    }

    /**
     * Same comparison; a reading equal to startTime only proves both calls fell inside the same
     * millisecond.
     */
    public void checkTimeDrift() {
        long startTime = System.currentTimeMillis();
            if (System.currentTimeMillis() < startTime) {
                System.out.println("Time travelling, woo hoo!");
            } else if (System.currentTimeMillis() == startTime) {
                System.out.println("Time stood still!");
            } else {
                System.out.println("Ok, time still moving forward");
            }
    }

    /**
     * Always throws; callers must catch RuntimeException and unwrap getCause to see the message
     * Failed.
     */
    public void forceFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * Identical wrapping as the other failure methods.
     */
    public void signalFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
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
}
