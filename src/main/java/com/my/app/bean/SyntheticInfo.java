package com.my.app.bean;

/**
 * Synthesis info.
 */
public class SyntheticInfo {
}
