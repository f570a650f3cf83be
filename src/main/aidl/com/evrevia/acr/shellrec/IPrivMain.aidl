package com.evrevia.acr.shellrec;

// The privileged process (PrivMain), reached through the Binder it announces.
interface IPrivMain {
    // Starts a MediaRecorder with these settings; returns the path of its file in the shared directory.
    String start(int audioSource, int outputFormat, int audioEncoder, int samplingRate, int channels, int bitRate);
    // Stops the recording. Version 1 returns the recorded bytes; version 2 keeps them in the shared file.
    byte[] stop();
    // The helper has saved the file: it is deleted.
    void ack(String fileName);
    int helloVersion();
    // Files in the shared directory not acknowledged yet.
    String[] listUnclaimed();
    void heartbeat();
    void shutdown();
    // A recording in progress is stopped when this Binder dies.
    void registerHelperCallback(IBinder callback);
}
