package uk.co.valroro.disciple.core.repository.subscription.model.value

class IabProduct
