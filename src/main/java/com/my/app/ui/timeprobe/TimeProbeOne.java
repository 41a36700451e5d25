/*
 * Holds stateless helpers: static printers of a fixed greeting, getters that return the current
 * time as a new Date, checks that read the system clock again in each condition and print one of
 * three messages, and methods that always throw an unchecked exception wrapping a checked one. No
 * fields exist, so calls never affect one another.
 */
package com.my.app.ui.timeprobe;

import java.util.Date;

public class TimeProbeOne {

    /**
     * Prints Hello and ignores args; the four printGreeting methods after it do the same.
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

    public static void printGreetingFour(String[] args) {
                System.out.println("Hello");
            }

    public static void printGreetingFive(String[] args) {
                System.out.println("Hello");
            }

    /**
     * The try block always throws, so the catch always runs and turns the checked Exception into a
     * RuntimeException with it as cause; this method therefore never returns normally.
     */
    public void throwWrappedFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * Same wrap-and-throw as throwWrappedFailure.
     */
    public void raiseFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * startTime is the first reading; each condition reads the clock again. For example, readings
     * of 5000, 5000 and 5000 print the stood-still message, while 5000, 5000 and 5002 print the
     * forward one.
     */
    public void checkTimeTravel() {
        long startTime = System.currentTimeMillis();
            // True only when the system clock was moved backward between readings, since
            // currentTimeMillis is wall-clock time.
            if (System.currentTimeMillis() < startTime) {
                System.out.println("Time travelling, woo hoo!");
            } else if (System.currentTimeMillis() == startTime) {
                System.out.println("Time stood still!");
            } else {
                System.out.println("Ok, time still moving forward");
            }
    }

    /**
     * Same logic as checkTimeTravel, so its output also depends only on how the clock moves during
     * the call.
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
     * Always throws a RuntimeException caused by an Exception with message Failed.
     */
    public void forceFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * A new Date holding the current millisecond; getNowDate and getTimestamp below return the
     * same kind of value.
     */
    public Date getCurrentDate() {
        return new Date();
    }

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
     * Always throws; signalFailure, abortWithFailure and rethrowFailure share this wrapping.
     */
    public void signalFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    public void abortWithFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * Same three-way comparison; the else branch also covers a clock jump forward of any size.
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
     * Same comparison as the other check methods in this class.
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

    public void spinTen() {
        for (int i = 0; i < 10; i++) {
            }
    }

    public void idleTen() {
        for (int i = 0; i < 10; i++) {
            }
    }
}
