package uk.co.valroro.disciple.core.repository.startup.model

class SubscriptionDetails
