/*
 * Supplies a PublishSubject of Uri from AppModule2.createUriSubject, with no inputs other than the
 * module. A null result throws NullPointerException.
 */
package app.di2;

import android.net.Uri;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.PublishSubject;

public final class PublishSubjectFactory implements Factory<PublishSubject<Uri>> {
  private final AppModule2 appModule;

  public PublishSubjectFactory(AppModule2 appModule) {
    this.appModule = appModule;
  }

  @Override
  public PublishSubject<Uri> get() {
    return providePublishSubject(appModule);
  }

  public static PublishSubjectFactory create(AppModule2 appModule) {
    return new PublishSubjectFactory(appModule);
  }

  public static PublishSubject<Uri> providePublishSubject(AppModule2 instance) {
    // Whether publishers and subscribers see the same stream depends on getting the same subject.
    // If the module or scope hands out separate subjects, events sent on one do not reach
    // subscribers of another.
    PublishSubject<Uri> result = instance.createUriSubject();
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}
