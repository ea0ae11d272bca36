package com.custom.adclubsdk;

final class Logger {

    // Logging is disabled; messages are discarded.
    static void log(String TAG,String text){
    }

}
