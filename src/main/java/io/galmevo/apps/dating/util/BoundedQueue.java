package io.galmevo.apps.dating.util;

import java.util.ArrayDeque;

/**
 * A queue that holds at most capacity elements: adding to a full queue drops the element at its
 * head, the oldest, first.
 */
public class BoundedQueue<E> extends ArrayDeque<E> {

  private final int capacity;

  public BoundedQueue(int capacity) {
    super(capacity);
    this.capacity = capacity;
  }

  @Override
  public void addLast(E e) {
    while (size() >= capacity && !isEmpty()) {
      pollFirst();
    }
    super.addLast(e);
  }

  @Override
  public boolean offerLast(E e) {
    addLast(e);
    return true;
  }
}
