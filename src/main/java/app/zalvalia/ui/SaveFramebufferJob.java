/*
 * A coroutine body that writes the canvas's shadow bitmap to framebuffer.png inside the app's
 * currProj directory. create makes a new instance bound to the same activity, and invoke builds
 * one and runs it at once. invokeSuspend never suspends and returns Unit.
 */
package app.zalvalia.ui;

import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.vac.RenderView;

import app.render.BlurShadowRenderer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;

public final class SaveFramebufferJob extends ContinuationImpl implements Function2 {
  public final MainActivity activity;

  public SaveFramebufferJob(MainActivity mainActivity, Continuation continuation) {
    super(continuation);
    this.activity = mainActivity;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    return new SaveFramebufferJob(this.activity, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object continuation) {
    return ((SaveFramebufferJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows if the coroutine was resumed with a failure.
    ResultKt.throwOnFailure(obj);
    Object lock = RenderView.lock;
    MainActivity mainActivity = this.activity;
    // Holding RenderView.lock keeps the save from overlapping other code that synchronizes on that
    // lock.
    synchronized (lock) {
      boolean resumeFromBackground = MainActivity.resumeFromBackground;
      BlurShadowRenderer blurShadowRenderer = mainActivity.getViewModel().canvas;
      // With no canvas, nothing is written.
      if (blurShadowRenderer != null) {
        File file = new File(mainActivity.getFilesDir(), "currProj");
        // The directory is made on first save so the file can be created inside it.
        if (!file.exists()) {
          file.mkdir();
        }
        File framebufferFile = new File(file, "framebuffer.png");
        MainActivity.saveBitmap(mainActivity, framebufferFile, null, blurShadowRenderer.shadowBitmap, false, 24);
      }
    }
    return Unit.INSTANCE;
  }
}
