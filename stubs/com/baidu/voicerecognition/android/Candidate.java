// Stand-in for Baidu's voice recognition SDK (not served): one recognized word choice.
package com.baidu.voicerecognition.android;

public class Candidate {
    private final String word;

    public Candidate(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
