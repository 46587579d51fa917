package subscriptionhost

/** The view model of the page that holds the subscription feed: the subscription page's. */
typealias SubscriptionHostViewModel = com.ixvonex.module.subscription_impl.subscription.SubscriptionViewModel
