package uk.co.valroro.disciple.core.service.events.dto

class EventRsvpRequestDto
