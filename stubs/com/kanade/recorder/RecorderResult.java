// Stand-in for the kanade recorder library's result, not served by a registry: the recorded
// file's path, handed back in the "arg_result" extra.
package com.kanade.recorder;

import java.io.Serializable;

public class RecorderResult implements Serializable {
    private final String filepath;

    public RecorderResult(String filepath) {
        this.filepath = filepath;
    }

    public String getFilepath() {
        return filepath;
    }
}
