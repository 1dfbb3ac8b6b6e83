/*
 * Keeps the lock in one reference that is swapped atomically: tryAcquire moves a free lock to
 * LOCKED, awaitLock parks at most one coroutine in place of LOCKED, and unlock either hands the
 * lock straight to that coroutine or records UNLOCKED, which resetState reads while setting LOCKED
 * again.
 */
package coroutines.sync

import coroutines.internal.AbstractLockNode
import coroutines.internal.EmptyNodes
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class SuspendLock : AbstractLockNode() {

    // null when free, otherwise LOCKED, UNLOCKED or a waiting continuation
    @Volatile
    private var _state: Any? = null

    override fun tryLock(owner: Any?): Boolean = tryAcquire(owner as LockOwner)

    override fun takeWaiters(owner: Any?): Array<Continuation<Unit>> = releaseLock(owner as LockOwner)

    fun tryAcquire(owner: LockOwner): Boolean {
        return stateUpdater.compareAndSet(this, null, LockStates.LOCKED)
    }

    /**
     * The coroutine waits only when the state is exactly LOCKED; if the state is free, UNLOCKED or
     * already holds a waiter, the compare fails and the coroutine resumes at once.
     */
    suspend fun awaitLock() = suspendCancellableCoroutine<Unit> { cont ->
        if (!stateUpdater.compareAndSet(this, LockStates.LOCKED, cont)) cont.resume(Unit)
    }

    fun releaseLock(owner: LockOwner): Array<Continuation<Unit>> {
        stateUpdater.set(this, null)
        return EmptyNodes.EMPTY
    }

    fun unlock() {
        while (true) {
            val state = stateUpdater.get(this) ?: return
            if (state === LockStates.UNLOCKED) return
            if (state === LockStates.LOCKED) {
                if (stateUpdater.compareAndSet(this, state, LockStates.UNLOCKED)) return
            } else {
                // Putting LOCKED in place of the waiter before resuming it passes ownership to the
                // waiter, so the lock never shows as free in between.
                if (stateUpdater.compareAndSet(this, state, LockStates.LOCKED)) {
                    (state as Continuation<Unit>).resume(Unit)
                    return
                }
            }
        }
    }

    fun resetState(): Boolean {
        // Returns true only when an unlock ran since the last reset, and the state is LOCKED
        // afterwards either way.
        val prevState = stateUpdater.getAndSet(this, LockStates.LOCKED)
        return prevState!! == LockStates.UNLOCKED
    }

    companion object {
        private val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(SuspendLock::class.java, Any::class.java, "_state")
    }

}
