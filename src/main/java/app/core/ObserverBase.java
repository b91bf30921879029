/*
 * Callback base with empty default handlers, so subclasses override only what they need, plus a
 * link to a Subscription. Status and flow-control calls forward to it once setSubscription has
 * run. Before then isCompleted and isUnsubscribed return false, and cancel and request do nothing.
 */
package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ObserverBase<T> implements BaseCallback {
  
  private Subscription<T> subscription;

  @Override
  public void onComplete() {
  }

  @Override
  public void onError(Throwable e) {
  }

  public void onNext(T value) {
  }

  @Override
  public void onMessage(String message) {
  }

  public void setSubscription(Subscription<T> subscription) {
      this.subscription = subscription;
  }

  public boolean isCompleted() {
      return (subscription != null) ? subscription.isCompleted() : false;
  }
  
  public boolean isUnsubscribed() {
      return (subscription != null) ? subscription.isUnsubscribed() : false;
  }
  
  public void cancel(){
      if(subscription != null)
          subscription.cancel();
  }

  public void request(){
      if(subscription != null)
          subscription.request();
  }
  
  public Subscription<T> getSubscription() {
      return subscription;
  }

  /**
   * Unlike the other forwarders this has no null check, so setSubscription must have been called
   * first.
   */
  public int getCount(){
      return subscription.getCount();
  }

   /**
    * Reads the type argument from the runtime class's direct superclass: for class A extends
    * ObserverBase<String>, this returns String.
    */
   public Type getTypeArgument() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
  
}
