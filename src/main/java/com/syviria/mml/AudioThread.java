/*
 * Owns one streaming AudioTrack and the byte buffer written to it. The constructor calls the
 * native nativeAudioInitJavaCallbacks setup. initAudio creates and starts the track once, sizing
 * the buffer to at least the platform minimum. getBuffer hands out that same array, and fillBuffer
 * or fillBufferOfSize write its contents to the track. Both fill methods do nothing before
 * initAudio or after deinitAudio, because both fields are null then.
 */
package com.syviria.mml;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

class AudioThread{
    
    private AudioTrack mAudio;
    private byte[] mAudioBuffer;
    
    public int initAudioThread() {
      return 1;
    }
    
    public AudioThread(Activity activity) {
        Log.i("libmml","AudioThread Constructor: " + "Inside AudioThread");
        
        mAudio = null;
        mAudioBuffer = null;

        nativeAudioInitJavaCallbacks();
    }
    
    
    public int fillBuffer()
    {
         if(mAudio != null)
          {
             if(mAudioBuffer != null)
                 mAudio.write(mAudioBuffer,0,mAudioBuffer.length);
          }
        return 1;
    }
    
    public int fillBufferOfSize(int bufferSize)
    {     
          if(mAudio != null)
          {
             if(mAudioBuffer != null)
             {
                 int buffSize = bufferSize;
                 // The write length is capped at the buffer length. For example, a request for
                 // 8000 bytes with a 4096-byte buffer writes 4096.
                 if (buffSize >= mAudioBuffer.length)
                     buffSize = mAudioBuffer.length;
                 mAudio.write(mAudioBuffer,0,buffSize);
             }
          }
          return 1;
      }
    
    public int initAudio(int samplerate, int channel, int bits, int buffsize) {
        int iNumBytes=0;
        Log.i("libmml","AudioThread Constructor: " + "Inside initAudio");
        if(mAudio == null)
        {            
             // A channel value of 1 selects mono and any other value stereo. A bits value of 1
             // selects 16-bit PCM and any other value 8-bit.
             int audioChannels = (channel == 1) ? AudioFormat.CHANNEL_OUT_MONO
                   : AudioFormat.CHANNEL_OUT_STEREO;
                   
             int audioFormat = (bits == 1) ? AudioFormat.ENCODING_PCM_16BIT
                  : AudioFormat.ENCODING_PCM_8BIT;
             //Get minimum buffer size
             iNumBytes = AudioTrack.getMinBufferSize(samplerate,
                        audioChannels,
                        audioFormat);
             // The requested size is raised to the platform minimum, so a request of 2048 against
             // a minimum of 3528 sizes both the array and the track at 3528. A negative error code
             // from getMinBufferSize leaves the request as is.
             if(iNumBytes > buffsize) buffsize = iNumBytes;
             Log.i("libmml","Minimum Buffer Size:" + iNumBytes);
             Log.i("libmml","AudioTrack BufferSize:" + buffsize);
             mAudioBuffer = new byte[buffsize];
             mAudio = new AudioTrack(AudioManager.STREAM_MUSIC,
                  samplerate,
                  audioChannels,
                  audioFormat,
                  buffsize,
                  AudioTrack.MODE_STREAM);
             mAudio.play();
        }
        // On a repeat call the arguments are ignored and the existing buffer's length is returned.
        return mAudioBuffer.length;
     }
    public byte[] getBuffer()
     {
        return mAudioBuffer;
     }
    
    /**
     * The buffer is dropped too, so getBuffer returns null and the fills do nothing until the next
     * initAudio.
     */
    public int deinitAudio() {
        Log.i("libmml","Inside deinitAudio");
        if(mAudio != null)
        {
            mAudio.stop();
            mAudio.release();
            mAudio = null;
        }
        mAudioBuffer = null;
        return 1;
    }
     
     /**
      * Returns 1 if a track exists to pause, otherwise 0; resume follows the same rule.
      */
     public int pauseAudioPlayback()
     {
         Log.i("libmml","Inside pauseAudioPlayback");
         if(mAudio != null)
         {
             mAudio.pause();
             return 1;
           }
         return 0;
     }
     
     public int resumeAudioPlayback()
      {
          Log.i("libmml","Inside resumeAudioPlayback");
          if(mAudio != null)
          {
             mAudio.play();
             return 1;
          }
          return 0;
      }
     
     
     private native int nativeAudioInitJavaCallbacks();
     
 }
