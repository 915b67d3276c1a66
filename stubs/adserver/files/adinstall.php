{"status":1,"score":50}
