/*
 * Holds stateless helpers: static printers of a fixed greeting, getters that each return the
 * current time as a new Date, a clock check that prints which way time moved between readings, and
 * methods that always throw an unchecked exception wrapping a checked one. No fields are kept, so
 * calls don't interact.
 */
package com.my.app.ui.timeprobe;

import java.util.Date;

public class TimeProbeTwo {

    /**
     * Prints Hello and ignores args, like printGreetingTwo.
     */
    public static void printGreetingOne(String[] args) {
                System.out.println("Hello");
            }

    public static void printGreetingTwo(String[] args) {
                System.out.println("Hello");
            }

    /**
     * Each call builds a new Date from the current clock; the other Date getters here behave the
     * same.
     */
    public Date getCurrentDate() {
        return new Date();
    }

    public Date getNowDate() {
        return new Date();
    }

    public Date getTimestamp() {
        return new Date();
    }

    /**
     * Takes startTime, then reads the clock anew for each test: less than startTime prints
     * travelling, equal prints stood still, and anything else prints moving forward.
     */
    public void checkTimeTravel() {
        long startTime = System.currentTimeMillis();
            // Reachable only if the wall clock was set back between the first two readings.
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
     * Always throws: the checked Exception is caught and rethrown as the cause of a
     * RuntimeException; raiseFailure and rethrowFailure match it.
     */
    public void throwWrappedFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    public void raiseFailure() {
        try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    public Date getClockDate() {
        return new Date();
    }

    public void rethrowFailure() {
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

    public void stallTen() {
        for (int i = 0; i < 10; i++) {
            }
    }

    public void churnTen() {
        for (int i = 0; i < 10; i++) {
            }
    }

    public void loopTen() {
        for (int i = 0; i < 10; i++) {
            }
    }

    public void cycleTen() {
        for (int i = 0; i < 10; i++) {
            }
    }

    public void burnTen() {
        for (int i = 0; i < 10; i++) {
            }
    }
}
