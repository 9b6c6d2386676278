/*
 * Wraps another data sink so that each write, flush and close runs inside a watched timeout. write
 * splits the requested count into steps by walking the source's linked segments. For each step it
 * calls enter on the timeout, writes to the delegate, then calls leave with true on success or
 * false on any throwable. An IOException from the delegate becomes the timeout's exception when
 * exit reports the timeout fired. Checked exceptions leave through rethrow without being declared.
 */
package androidx.appcompat.app;

import androidx.activity.OnBackPressedDispatcherOwner$T;

import com.jalridex.base.AdHelper$Text;
import com.jalsator.VideoEdit.dialog.MusicEditMergeDialog$DataSink;
import com.jalsator.VideoEdit.dialog.MusicEditMergeDialog$Timeout;
import com.jalsator.VideoEdit.dialog.MusicEditMergeDialog$WatchedTimeout;
import com.bridanix.library.function_core.base.AsUtils$Segment;

import java.io.IOException;

public class ForwardingSink implements MusicEditMergeDialog$DataSink {
    private static short[] encodedChunks = {-3275, -4444, -19784, -29638, -3305, -4477, -19800, -29639, -3311, -4424, -19788, -29664, -3238, -4444, -19800, -29638, -3297, -4353, -13089};
    public final MusicEditMergeDialog$WatchedTimeout timeout;
    public final MusicEditMergeDialog$DataSink delegate;

@Override
      public void write(OnBackPressedDispatcherOwner$T source, long byteCount ) {

try {
            // Called once with the total count before any step, not once per step.
            ToolbarActionBar$e.a(source.b, 0L, byteCount);
         while (true) {
             // A zero or negative remaining count returns without touching the timeout or the
             // delegate.
             if (byteCount <= 0L) {
                 return;
             }

            long toWrite = 0L;
            // Each step measures again from source.a, so it starts from whatever head segment the
            // previous delegate write left.
            AsUtils$Segment segment = source.a;

            // write at most about 64 KiB per timed step
            while (toWrite < 65536L) {
               AsUtils$Segment head = segment;
               // Whole segments are added while the total is under 65536, so a step can pass 64
               // KiB by part of its last segment. Example: 8192-byte segments and byteCount 100000
               // give one step of 65536 bytes (eight segments) and then one of 34464.
               toWrite += (long)(head.limit - head.pos);
               if (toWrite >= byteCount) {
                  // Clamping keeps the step from taking bytes beyond the requested count when the
                  // last segment holds more.
                  toWrite = byteCount;
                  break;
               }
               segment = segment.next;
            }

            MusicEditMergeDialog$WatchedTimeout timeout = this.timeout;
            // enter must come before the delegate call so that the timeout covers it; each path
            // after it reaches leave.
            timeout.enter();

            try {
               try {
                  // lets the IOException handler compile when the delegate throws it undeclared
                  if (false) {
                     throw (IOException) null;
                  }
                  this.delegate.write(source, toWrite);
               } catch (IOException e) {
                  MusicEditMergeDialog$WatchedTimeout timeout1;
                  IOException e1;
                  timeout1 = this.timeout;
                  if (timeout1.exit()) {
                     // The timeout's exception replaces e only when exit reports that the timeout
                     // fired during this write.
                     e1 = timeout1.toTimeoutException(e);
                  } else {
                     e1 = e;
                  }
                  throw e1;
               }
            } catch (Throwable e) {
               // The step failed, so leave gets false and byteCount is not reduced before the
               // throwable propagates.
               this.timeout.leave(false);
               throw e;
            }

            // The count drops only after the delegate has accepted the whole step, and leave(true)
            // follows.
            byteCount -= toWrite;
            this.timeout.leave(true);
        }
      } catch (Throwable error) {
         // rethrow throws the original throwable itself, so the throw of its return value is never
         // reached.
         throw rethrow(error);
      }
   }

   @Override
   public void close() {
      try {
         this.timeout.enter();

         try {
            try {
               // lets the IOException handler compile when the delegate throws it undeclared
               if (false) {
                  throw (IOException) null;
               }
               this.delegate.close();
            } catch (IOException e) {
               MusicEditMergeDialog$WatchedTimeout timeout = this.timeout;
               // Same conversion as in write: the timeout's exception replaces e only when exit
               // says the timeout fired.
               throw timeout.exit() ? timeout.toTimeoutException(e) : e;
            }
         } catch (Throwable e) {
            this.timeout.leave(false);
            throw e;
         }

         this.timeout.leave(true);
      } catch (Throwable error) {
         throw rethrow(error);
      }
   }

private static String decodeRange(int from, int to, int xorKey) {
      char[] decoded = new char[to - from];
      for (int i = 0; i < to - from; i++) {
         decoded[i] = (char) (encodedChunks[from + i] ^ xorKey);
      }
      return new String(decoded);
   }
   
   @Override
   public void flush() {
      try {
         this.timeout.enter();

         try {
            try {
               // lets the IOException handler compile when the delegate throws it undeclared
               if (false) {
                  throw (IOException) null;
               }
               this.delegate.flush();
            } catch (IOException e) {
               MusicEditMergeDialog$WatchedTimeout time = this.timeout;
               // Flush follows the same enter, delegate call, leave(success) order as close.
               throw time.exit() ? time.toTimeoutException(e) : e;
            }
         } catch (Throwable e) {
            this.timeout.leave(false);
            throw e;
         }

         this.timeout.leave(true);
      } catch (Throwable error) {
         throw rethrow(error);
      }
   }

   public ForwardingSink(MusicEditMergeDialog$WatchedTimeout timeout, MusicEditMergeDialog$DataSink delegate) {
      this.timeout = timeout;
      this.delegate = delegate;
   }

private static String decodeText(String obfuscated) {
      StringBuilder decoded = new StringBuilder();
      char[] chars = obfuscated.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         switch (i % 4) {
            case 0:
               decoded.append((char) (chars[i] ^ 0x380df));
               break;
            case 1:
               decoded.append((char) (chars[i] ^ 0x582d9d7c));
               break;
            case 2:
               decoded.append((char) (chars[i] ^ 0x52cdc16a));
               break;
            default:
               decoded.append((char) ~chars[i]);
               break;
         }
      }
      return decoded.toString();
   }
   
   @Override
   public MusicEditMergeDialog$Timeout timeout() {
      // Returns the watched timeout itself, the same object that write, flush and close enter and
      // leave.
      return this.timeout;
   }

   @Override
   public String toString() {
      // Builds the text from two decoded pieces placed around the delegate's own string form.
      return AdHelper$Text.newBuilder(decodeText(decodeRange(0, 18, 29611)).intern()).append(this.delegate).append(decodeText(decodeRange(18, 19, 19497)).intern()).toString();
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at each call site, so the compiler accepts the throw.
      // The cast is unchecked, so the original throwable object is thrown unchanged.
      throw (T) thrown;
   }
}
