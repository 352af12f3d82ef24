/*
 * Records one packed entry: its name plus its start offset and byte length inside the raw
 * resource.
 */
package com.pellenia.magiceye.key3;

class SoundFile{
    public SoundFile(){
        mFileName = new String("");
    }
    
    public SoundFile(String fileName, int start, int len){
        mFileName = fileName;
        mStart = start;
        mLen = len;
    }
    
    public String mFileName;
    public int mStart;
    public int mLen;
}
