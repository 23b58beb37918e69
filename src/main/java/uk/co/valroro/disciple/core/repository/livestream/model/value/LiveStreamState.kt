package uk.co.valroro.disciple.core.repository.livestream.model.value

class LiveStreamState
