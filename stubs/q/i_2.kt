// Stand-in for an obfuscated library name: q.i_2 is RxJava 1's Subscription.
package q

import rx.Subscription

interface i_2 : Subscription
