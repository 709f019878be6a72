package com.dalratix.maig.cclibusesample.ccapilib.debug;

/**
 * Loggerクラス.
 */
public class Logger {
}
